/*
 * Shows the installed app's version and dials a fixed support number, and on request checks the
 * server for a newer build, downloads it and hands it to the installer. Tapping the upgrade text
 * runs VersionTask; when the server's version code is higher, a notice dialog leads to
 * showDownloadDialog, which starts downloadRunnable on its own thread. That thread streams the APK
 * to saveFileName and reports to downloadHandler through message codes, sharing the progress and
 * interceptFlag fields with the UI thread. DOWNLOAD_OVER triggers installApk, which only launches
 * the installer when the file's package name and signatures match the running app.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Version;
import com.galdavio.knowbaby.bean.VersionResult;
import com.galdavio.knowbaby.task.VersionTask;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.intent.IntentFactory;

public class About extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "About";

    /**
     * Message codes for downloadHandler: DOWNLOAD_UPDATE redraws the progress bar,
     * DOWNLOAD_OVER closes the dialog and starts the install, and DOWNLOAD_FAIL closes the
     * dialog and tells the user.
     */
    public static final int DOWNLOAD_UPDATE = 1;
    public static final int DOWNLOAD_OVER = 2;
    public static final int DOWNLOAD_FAIL = 3;
    /**
     * click = true hooks the injected view up to this activity's onClick, which is how btnTel and
     * txtUpVersion get their taps.
     */
    @InjectView(id = R.id.navbar)
    private NavBar mNavBar;
    @InjectView(click = true, id = R.id.btn_tel)
    private Button btnTel;
    @InjectView(id = R.id.txt_version)
    private TextView txtVersion;

    @InjectView(click = true, id = R.id.txt_upVersion)
    private TextView txtUpVersion;

    //如果是此值为true取消下载
    public boolean interceptFlag = false;
    //保存路径
    private String savePath = "/sdcard/knowbaby/";
    //存储文件位置
    private String saveFileName = savePath + "knowbaby.apk";
    // 下载地址
    private String apkServerUrl = "http://www.apphost.example/KnowBaby.apk";
    //当前版本
    private int currentVersionCode;

    //提示框
    private AlertDialog downloadDialog;
    private AlertDialog noticeDialog;
    //进度条
    private ProgressBar progressBar;
    //当前进度
    private int progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavBar.setTitle("版权");
        initListener();

        // 获取当前版本信息
        try {
            String version;
            // versionName is only displayed, while versionCode is the integer compared with the
            // server's code.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            txtVersion.setText("当前系统版本：v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreInject() {
        // The layout must be set before injection so the @InjectView ids can be found in it.
        setContentView(R.layout.about);
    }

    @Override
    public void onClick(View v) {
        if (v == btnTel) {
            startActivity(IntentFactory.getDial("4000000000"));
        } else if (v == txtUpVersion) {
            // 升级相关。
            VersionTask task = new VersionTask(this, null, new AsyncTaskResultListener<VersionResult>() {
                @Override
                public void onAsyncTaskSuccess(VersionResult result) {
                    // Only error 0 is handled; any other error code shows nothing to the user.
                    if (result.getError() == 0) {
                        Version version = result.getVersion();
                        Log.i(TAG, "服务器版本：" + version.getVersionCode() + ",当前版本：" + currentVersionCode);
                        // The server sends the code as a string; e.g. server "12" against
                        // installed 11 opens the notice, while 11 or lower shows the up-to-date
                        // toast.
                        if (Integer.parseInt(version.getVersionCode()) > currentVersionCode) {
                            noticeDialog = new AlertDialog(About.this);
                            noticeDialog.setTitle("软件版本升级");
                            noticeDialog.setMessageGravity(Gravity.LEFT);
                            noticeDialog.setMessage(version.getDescription());
                            // The notice is dismissed first so only the download dialog stays on
                            // screen.
                            noticeDialog.registerButton1("下载", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    noticeDialog.dismiss();
                                    showDownloadDialog();
                                }
                            });
                            noticeDialog.registerButton2("以后再说", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    noticeDialog.dismiss();
                                }
                            });
                            noticeDialog.show();
                        } else {
                            ToastUtil.createToast(About.this, "当前已经是最新版本", Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onAsyncTaskFailure(Exception e) {
                    ToastUtil.createToast(About.this, "获取服务器版本信息失败", Toast.LENGTH_SHORT);
                }
            });
            task.execute();
        }
    }

    /**
     * 下载提示
     */
    public void showDownloadDialog() {
        // The progress bar is registered before the download starts because downloadHandler writes
        // to it. Cancel sets interceptFlag, which ends the download loop without posting
        // DOWNLOAD_OVER, so nothing is installed and the partial file stays on disk. Each new
        // download clears the flag again.
        downloadDialog = new AlertDialog(this);
        downloadDialog.setTitle("软件版本升级");
        progressBar = downloadDialog.registerProgressBar();
        downloadDialog.registerButton2("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
                interceptFlag = true;
            }
        });
        downloadDialog.show();
        interceptFlag = false;
        doDownloadApk();
    }

    /**
     * 下载新包
     */
    public void doDownloadApk() {
        // A fresh thread per download keeps network and file I/O off the UI thread.
        Thread downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }

    /**
     * 安装apk
     */
    public void installApk() {
        File apkfile = new File(saveFileName);
        // A missing file means nothing was downloaded, so installation is silently skipped.
        if (!apkfile.exists()) {
            return;
        }
        // A file that fails the package-name or signature check is deleted so it can't be
        // installed later.
        if (!hasSameSignature(apkfile)) {
            apkfile.delete();
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the APK MIME type passes the file to the system package installer.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * Returns true only when the archive names this app's package and its signature array equals
     * the installed one element by element and in order; unreadable archives, missing signatures
     * or a failed lookup all give false.
     */
    private boolean hasSameSignature(File apkfile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs on the UI thread and may touch the dialog and progress bar.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_UPDATE:
                    progressBar.setProgress(progress);
                    break;
                case DOWNLOAD_OVER:
                    downloadDialog.dismiss();
                    // Installing only after DOWNLOAD_OVER means the file is complete, since the
                    // stream was read to its end.
                    installApk();
                    break;
                case DOWNLOAD_FAIL:
                    downloadDialog.dismiss();
                    ToastUtil.createToast(About.this, "下载失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * 下载runnnable
     */
    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkServerUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Total size reported by the server, used as the denominator for the progress
                // percentage.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                byte[] buf = new byte[1024];
                int ch = -1;
                int count = 0;
                // mkdir creates one directory level, the parent of saveFileName.
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(apkFile);

                do {
                    ch = is.read(buf);
                    count += ch;
                    // The float division keeps fractions: 51200 of 102400 bytes gives 0.5 × 100 =
                    // 50, where integer division would give 0 until the end.
                    progress = (int) (((float) count / length) * 100);
                    Log.i(TAG, "读取文件：" + ch);
                    // A positive count is written and reported; read returns -1 at end of stream,
                    // which posts DOWNLOAD_OVER and leaves the loop.
                    if (ch > 0) {
                        Log.i(TAG, "下载进度：" + progress);
                        downloadHandler.sendEmptyMessage(DOWNLOAD_UPDATE);//update progress bar
                        fos.write(buf, 0, ch);
                    } else {
                        downloadHandler.sendEmptyMessage(DOWNLOAD_OVER);
                        break;
                    }

                } while (!interceptFlag);//downloading
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                downloadHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
        }
    };

    /**
     * 初始化监听事件
     */
    public void initListener() {
        // The return button closes the screen.
        mNavBar.registerReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                About.this.finish();
            }

        });
    }
}
