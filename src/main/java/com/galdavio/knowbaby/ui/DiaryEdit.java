/*
 * Screen for writing and posting a diary entry, with an optional photo and an optional share to
 * Sina Weibo. Checking the share box starts Sina authorization when none exists yet, and each
 * failed or cancelled attempt clears the box again. Submitting copies the text into content and,
 * if it is not empty, addDiary uploads content, the chosen photo file and the user's id. A
 * successful post (error 0) shares the same content and file when the box is checked, then clears
 * the text and closes. onActivityResult serves both the Sina SSO callback and the photo returned
 * by ChoosePhoto.
 */
package com.galdavio.knowbaby.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppConfig;
import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.AddDiaryResult;
import com.galdavio.knowbaby.common.ShareHelper;
import com.galdavio.knowbaby.task.AddDiaryTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.CompressPictureUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.File;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.net.ImageFetcher;
import org.droidparts.task.listener.AsyncTaskResultListener;

@SuppressLint("NewApi")
public class DiaryEdit extends BaseActivity implements View.OnClickListener {
	// 提交日志界面表单的元素

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.txt_character_count)
	private TextView txtCharacterCount;

	@InjectView(id = R.id.edt_content, click = true)
	private EditText edt_content;

	@InjectView(id = R.id.btn_submit, click = true)
	private Button mBtn_submit;

	@InjectView(id = R.id.btn_reset, click = true)
	private Button mBtn_reset;

	@InjectView(id = R.id.photo, click = true)
	private ImageView img_photo;
	
	@InjectView(id = R.id.chk_share_weibo, click = true)
	private CheckBox chkShareWeibo;
	
	/**
	 * The same service instance starts authorization in oauthSinal and supplies the SSO handler in
	 * onActivityResult.
	 */
	private UMSocialService controller = UMServiceFactory.getUMSocialService("know_baby", RequestType.SOCIAL);
	
	/**
	 * Stays null when no photo was chosen, and addDiary and the share then receive null.
	 */
	private File file; // 从手机相册中选择出来的图片文件
	/**
	 * Captured at submit time, so the success callback shares the text that was sent, even if the
	 * box was edited meanwhile.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ImageFetcher(this);
		mNavBar.setTitle("写日记");
		initListener();
	}

	@Override
	public void onPreInject() {
		setContentView(R.layout.diary);
		super.onPreInject();
	}

	public void initListener() {
		// 导航条返回按钮
		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only checking the box triggers anything, and only when Sina is not yet authorized;
		// unchecking does nothing.
		chkShareWeibo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {//则需要进行授权认证
					boolean isOauthed = UMInfoAgent.isOauthed(DiaryEdit.this, SHARE_MEDIA.SINA) ;
		    		if(!isOauthed){
		    			oauthSinal();
		    		}
				}
			}
		});

		edt_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter shows 140 minus the current length; 25 characters display
				// "(允许输入115个字符)".
				len = edt_content.getText().length();
				txtCharacterCount.setText(String.format("(允许输入%s个字符)", 140 - len));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * The error, empty-uid and cancel paths all uncheck the box, so it stays checked only after a
	 * completed authorization.
	 */
	private void oauthSinal() {
		controller.doOauthVerify(DiaryEdit.this, SHARE_MEDIA.SINA,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart( SHARE_MEDIA platform) {}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						chkShareWeibo.setChecked(false);
						ToastUtil.createToast(DiaryEdit.this, "授权失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {// uid不为空，表示获取到授权信息
							// setChecked fires the change listener only when the state actually
							// changes, so this does not start authorization again.
							chkShareWeibo.setChecked(true);
							ToastUtil.createToast(DiaryEdit.this, "授权成功", Toast.LENGTH_SHORT);
						} else {
							chkShareWeibo.setChecked(false);
							ToastUtil.createToast(DiaryEdit.this, "授权失败", Toast.LENGTH_SHORT);
						}
					}
					@Override
					public void onCancel( SHARE_MEDIA platform) {
						chkShareWeibo.setChecked(false);
						ToastUtil.createToast(DiaryEdit.this, "取消授权", Toast.LENGTH_SHORT);
					}
				});
	}
	/**
	 * Written only by the text watcher and holds the current text length.
	 */
	int len = 0;

	@Override
	public void onClick(View v) {
		if (v == mBtn_submit) {

			content = edt_content.getText().toString();
			// Only zero-length text is rejected; text made of spaces alone passes.
			if (content.isEmpty()) {
				ToastUtil.createToast(this, "内容不能为空", 3000);
			} else {
				addDiary();
			}
		}

		else if (v == mBtn_reset) {
			reset();
		}

		else if (v == img_photo) {
			// 选择照片，跳转到相册界面进行图片的选择，并且选择1张图片后直接返回到此界面
			Intent intent = new Intent(this, ChoosePhoto.class);
			// CHOOSE_PHOTO is the request code that onActivityResult checks for the chosen photo.
			startActivityForResult(intent, AppConfig.RequestCode.CHOOSE_PHOTO);
		}
	}

	/**
	 * Runs the upload behind a progress dialog; the fields content and file must already hold the
	 * values to send.
	 */
	public void addDiary() {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
		proListener.setMessage("请稍候...");
		AddDiaryTask task = new AddDiaryTask(this, proListener,
				new AsyncTaskResultListener<AddDiaryResult>() {
					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createToast(DiaryEdit.this, "发布失败:" + e.getMessage(), 1000);
					}

					@Override
					public void onAsyncTaskSuccess(AddDiaryResult result) {
						// An error code of 0 means the post succeeded; any other code appends the
						// server's message to the failure toast.
						if (result.getError() == 0) {
							ToastUtil.createToast(DiaryEdit.this, "发布成功", 1000);
							if(chkShareWeibo.isChecked()){//如果用户选择了同时分享到微博，则启动新浪分享
								ShareHelper.shareToSina(DiaryEdit.this, content, file, "2");
							}
							// Clearing the text before finish leaves nothing in the field while
							// the screen closes.
							reset();
							finish();//日志发表成功后就将日志界面销毁
						} else {
							ToastUtil.createToast(DiaryEdit.this, "发布失败" + result.getErrorMsg(), 1000);
						}
					}
				});
		// The logged-in user is dereferenced directly, so a user must be logged in.
		task.execute(task.new Params(file, AppContext.getInstance().getLoginUser().getId(), content));
	}

	public void reset() {
		edt_content.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Sina SSO result is forwarded to its handler only for that request code and only when
		// a handler is configured.
		UMSsoHandler sinaSsoHandler = controller.getConfig().getSinaSsoHandler();
		if (sinaSsoHandler != null && requestCode == 64132) {
			sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
		// This check runs independently of the SSO one above. The picked path arrives as
		// "result_file"; the File is kept for upload while a compressed bitmap is shown as the
		// preview.
		if (requestCode == AppConfig.RequestCode.CHOOSE_PHOTO && resultCode == Activity.RESULT_OK) {
			// strFile 为得到的图片路径
			String strFile = data.getStringExtra("result_file");
			file = new File(strFile);
			// 将图片压缩后显示在界面上
			Bitmap bitMap = CompressPictureUtils.getBitmap(file);
			img_photo.setImageBitmap(bitMap);
		}
	}
}
