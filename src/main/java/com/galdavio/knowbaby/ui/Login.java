/*
 * Signs a user in either with a typed name and password or through a third-party authorisation
 * that yields a uid. Both routes run an async task whose success goes to loginSuccess. On error
 * code 0 it stores the user and baby in AppContext, opens the main screen, registers a push alias,
 * schedules a yearly birthday alarm if none is set yet, and closes this screen. Register and
 * password recovery are plain screen launches from onClick.
 */
package com.galdavio.knowbaby.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galdavio.knowbaby.AppConfig;
import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.LoginResult;
import com.galdavio.knowbaby.bean.UpdateUserResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.receiver.BabyBirhReceiver;
import com.galdavio.knowbaby.task.LoginTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.task.ThreedPartLoginTask;
import com.galdavio.knowbaby.task.UpdateUserAliasTask;
import com.galdavio.knowbaby.util.DateUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Date;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class Login extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(click = true, id = R.id.imgview_weibo)
	private ImageView imgViewWeibo;
	// 腾讯微博登录
	@InjectView(click = true, id = R.id.imgview_txweibo)
	private ImageView imgViewTxWeibo;

	@InjectView(id = R.id.edt_uname)
	private EditText edtUserName;
	@InjectView(id = R.id.edt_password)
	private EditText edtPassword;

	@InjectView(click = true, id = R.id.btn_login)
	private Button btnLogin;

	@InjectView(click = true, id = R.id.btn_register)
	private Button btnRegister;

	@InjectView(click = true, id = R.id.btn_forgot_password)
	private Button btnForgotPassword;
	
	@InjectView(click = true, id = R.id.edt_forgotPwd)
	private TextView edtForgotPwd;


	public static final String TAG = "Login";
	/**
	 * Social service controller used by oauthWeibo to run the authorisation flow for the chosen
	 * media.
	 */
	private UMSocialService controller = UMServiceFactory.getUMSocialService(
			"know_baby", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("登录");
	}

	@Override
	public void onPreInject() {
		// The layout is set before injection so the @InjectView fields and their click bindings
		// resolve.
		setContentView(R.layout.login);
	}

	@Override
	public void onClick(View v) {
		// Views marked click = true are wired to this method by injection and told apart by
		// reference; the empty checks run before any network call, user name first.
		if (v == btnLogin) {
			String uname = edtUserName.getText().toString();
			String password = edtPassword.getText().toString();
			if (Strings.isEmpty(uname)) {
				ToastUtil.createToast(this, "请输入用户名", Toast.LENGTH_SHORT);
			} else if (Strings.isEmpty(password)) {
				ToastUtil.createToast(this, "请输入密码", Toast.LENGTH_SHORT);
			} else {
				doLogin(uname, password);
			}
		} else if (v == imgViewWeibo) {
			oauthWeibo(SHARE_MEDIA.SINA);
		} else if (v == imgViewTxWeibo) {
			oauthWeibo(SHARE_MEDIA.TENCENT);
		} else if (v == btnRegister) {
			Intent intent = new Intent(this, Register.class);
			startActivity(intent);
		} else if (v == btnForgotPassword) {
			Intent intent = new Intent(this, ForgotPassword.class);
			startActivity(intent);
		} else if (v == edtForgotPwd) {
			Intent intent = new Intent(this, ForgotPassword.class);
			startActivity(intent);
		}
	}

	// 第三方授权登陆
	private void oauthWeibo(final SHARE_MEDIA shareMedia) {
		controller.doOauthVerify(this, shareMedia, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				ToastUtil.createToast(Login.this, "授权失败",
						Toast.LENGTH_SHORT);
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// Authorisation counts only when the returned bundle carries a non-empty "uid",
				// which is passed to doThreedPartLogin with the platform constant that matches the
				// chosen media.
				if (value != null
						&& !TextUtils.isEmpty(value.getString("uid"))) {
					L.d("uid:" + value.getString("uid"));
					if (shareMedia == SHARE_MEDIA.TENCENT) {
						try {
							// 腾讯登录
							doThreedPartLogin(value.getString("uid"), AppConfig.PLATFORM_TENCENT);
						} catch (Exception e) {
							ToastUtil.createToast(Login.this, "授权失败",
									Toast.LENGTH_SHORT);
						}
					} else if (shareMedia == SHARE_MEDIA.SINA) {
						try {
							// 新浪登录
							doThreedPartLogin(value.getString("uid"), AppConfig.PLATFORM_SINA);
						} catch (Exception e) {
							ToastUtil.createToast(Login.this, "授权失败",
									Toast.LENGTH_SHORT);
						}
					}
					ToastUtil.createToast(Login.this, "授权成功",
							Toast.LENGTH_SHORT);
				} else {
					ToastUtil.createToast(Login.this, "授权失败",
							Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}

		});
	}

	// -------start-----------登录相关

	public void doLogin(String uname, String password) {
		// A progress dialog shows while the task runs; a failure shows the exception message in a
		// centred toast for 1000 ms.
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				Login.this);
		proListener.setMessage("请稍候...");
		LoginTask task = new LoginTask(Login.this,
				proListener, new AsyncTaskResultListener<LoginResult>() {

					@Override
					public void onAsyncTaskFailure(Exception exception) {
						ToastUtil.createCenterToast(Login.this, exception
								.getMessage(), 1000);

						L.d("失败信息是1" + exception.getMessage());
					}

					@Override
					public void onAsyncTaskSuccess(LoginResult result) {
						loginSuccess(result);
					}
				});
		task.execute(task.new Params(uname, password, false));
	}

	public void doThreedPartLogin(String uid, String platform) {
		// A uid spelled "null" in any letter case is treated like an empty one, so the error toast
		// is shown instead of calling the server.
		if (!Strings.isEmpty(uid) && !uid.toLowerCase().equals("null")) {
			SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
					Login.this);
			proListener.setMessage("请稍候...");
			ThreedPartLoginTask task = new ThreedPartLoginTask(
					Login.this, proListener,
					new AsyncTaskResultListener<LoginResult>() {

						@Override
						public void onAsyncTaskFailure(Exception exception) {
							ToastUtil.createCenterToast(Login.this, exception
									.getMessage(), 1000);

							L.d("失败信息是1" + exception.getMessage());
						}

						@Override
						public void onAsyncTaskSuccess(LoginResult result) {
							loginSuccess(result);
						}
					});
			task.execute(task.new Params(uid, platform));
		} else {
			ToastUtil.createCenterToast(this, "获取授权用户信息失败!", 3000);
		}
	}

	public void loginSuccess(LoginResult result) {
		// Error code 0 is the only success; any other code shows the server's errorMsg and keeps
		// this screen open.
		if (result.getError() == 0) {

			// 设置为已登录
			result.getUser().setRecommendNo(result.getRecommendNo());
			// The recommend number comes at the result level and is copied onto the user before
			// the user is stored as logged in.
			AppContext.getInstance().setLoginUser(result.getUser());
			// 以前保存的宝宝信息
			if (result.getBaby().getId() > 0) {
				// Runs only when the baby id is above 0; otherwise the baby already held in
				// AppContext is left as it is.
				AppContext.getInstance().setBaby(result.getBaby());
			}
			UIHelper.showMain(Login.this);

			User user = result.getUser();
			// The alias is built from the user id, so user 42 gives "android_alias_42", and it is
			// registered with the push service with no tags.
			String alias = "android_alias_" + user.getId();
			JPushInterface.setAliasAndTags(Login.this, alias, null);

			// The server is told the alias only when the user record has none yet, and its reply
			// is only logged.
			if (user.getApp_alias() == null || "".equals(user.getApp_alias())) {
				UpdateUserAliasTask task = new UpdateUserAliasTask(
						Login.this, null,
						new AsyncTaskResultListener<UpdateUserResult>() {

							@Override
							public void onAsyncTaskSuccess(
									UpdateUserResult result) {
								Log.i(TAG, "设置alias成功");

							}

							@Override
							public void onAsyncTaskFailure(Exception e) {

							}
						});
				task.execute(task.new Params(user.getId(), alias));
			}
			// 该用户之前没有登录到本机，则重新设置宝宝出生提醒
			if (!AppContext.getInstance().isBabyBirth()) {
				// 是否还需要提醒
				Baby baby = AppContext.getInstance().getBaby();
				// The baby is read back from AppContext, so it may be the one just stored or one
				// saved earlier; the isBabyBirth flag that guards this is set by
				// doSetBabyBirthAlarm, so later logins skip rescheduling.
				if (baby != null) {
					doSetBabyBirthAlarm(baby);
				}
			}

			// finish comes after showMain so the main screen takes the place of login.
			finish();

		} else {
			ToastUtil.createToast(this, result.getErrorMsg(), Toast.LENGTH_SHORT);
			L.d("失败信息是2" + result.getErrorMsg());
		}
	}

	public void doSetBabyBirthAlarm(Baby baby) {
		Intent intent = new Intent(this, BabyBirhReceiver.class);
		intent.putExtra(AppConfig.Extra.BABY_INFO, baby);

		// The fixed request code with FLAG_UPDATE_CURRENT means each call updates the same pending
		// broadcast's extras instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(this, 100001, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 获取AlarmManager系统服务
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// 周期性重复
		int birthMM = Integer.parseInt(DateUtils.toMM(baby.getBirthday()));
		int birthDD = Integer.parseInt(DateUtils.toDD(baby.getBirthday()));
		int nowYY = Integer.parseInt(DateUtils.getCurrentYear());
		// Builds this year's birthday at 10:00; a birthday on month 3 day 7 in current year Y
		// gives "Y-3-7 10:00:00", with month and day not zero-padded.
		String dateStr = "" + nowYY + "-" + birthMM + "-" + birthDD
				+ " 10:00:00";

		// 今年生日过了，设置为明年生日提醒
		if (DateUtils.toDate(dateStr).compareTo(new Date()) < 0) {
			// When that moment has already passed, next year's date is used, so the first trigger
			// is not in the past.
			dateStr = "" + (nowYY + 1) + "-" + birthMM + "-" + birthDD
					+ " 10:00:00";
		}
		Log.i(TAG, "宝宝生日时间：" + dateStr);

		// Wakes the device and repeats every 24 × 365 hours from the first trigger; the flag set
		// next stops later logins from scheduling it again.
		am.setRepeating(AlarmManager.RTC_WAKEUP, DateUtils.toDate(dateStr)
				.getTime(), AlarmManager.INTERVAL_HOUR * 24 * 365, sender);

		AppContext.getInstance().setBabyBirth(true);
	};

	@Override
	public void onBackPressed() {
		// Back from login leaves the app through UIHelper.exit instead of returning to the
		// previous screen.
		UIHelper.exit(this);
	}
}
