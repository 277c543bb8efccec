/*
 * Lets the user link or unlink Sina and Tencent Weibo accounts with two toggles, using the Umeng
 * social SDK. Each toggle's start state comes from whether that platform is already authorized;
 * turning one on starts an OAuth flow through the shared controller and turning it off deletes
 * that platform's authorization. A failed or cancelled authorization turns the toggle back off,
 * and onActivityResult forwards the Sina single sign-on result to the SDK.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.common.CommitShareState;
import com.galdavio.knowbaby.common.ShareHelper;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import org.droidparts.annotation.inject.InjectView;

/**
 * 绑定微博
 */
public class ShareBind extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	@InjectView(id = R.id.tb_switch_sina)
	private ToggleButton tbSwitchSina;
	@InjectView(id = R.id.tb_switch_tx)
	private ToggleButton tbSwitchTx;

	/**
	 * Social service under the "know_baby" descriptor, shared by the authorize, unauthorize and
	 * activity-result paths.
	 */
	private UMSocialService controller = UMServiceFactory.getUMSocialService(
			"know_baby", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean sina = UMInfoAgent.isOauthed(this, SHARE_MEDIA.SINA);
		boolean tx = UMInfoAgent.isOauthed(this, SHARE_MEDIA.TENCENT);
		// The toggles are set before initListener attaches the change listener, so this start
		// state does not trigger an authorize or unauthorize call.
		tbSwitchSina.setChecked(sina);
		tbSwitchTx.setChecked(tx);
		mNavBar.setTitle("绑定微博");
		initListener();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.share_bind);
	}

	private void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tbSwitchSina.setOnCheckedChangeListener(this);
		tbSwitchTx.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a change on one of the two toggles acts; checking authorizes that platform and
		// unchecking deletes its authorization.
		if (buttonView == tbSwitchSina) {
			if (isChecked) {
				oauthSinaWeibo();
			} else {
				delOauth(SHARE_MEDIA.SINA);
			}
		} else if (buttonView == tbSwitchTx) {
			if (isChecked) {
				oauthTxWeibo();
			} else {
				delOauth(SHARE_MEDIA.TENCENT);
			}
		}
	}

	/**
	 * 授权转播到腾讯微博平台
	 */
	private void oauthTxWeibo() {
		controller.doOauthVerify(ShareBind.this, SHARE_MEDIA.TENCENT,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						// When the toggle is on, unchecking it here fires onCheckedChanged with
						// false, so a failed authorization also goes on to delOauth for Tencent.
						tbSwitchTx.setChecked(false);
						ToastUtil.createToast(ShareBind.this, "授权失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// Success needs a bundle with a non-empty "uid"; otherwise the result
						// counts as failed and the toggle goes back off.
						if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
							CommitShareState.commit(ShareBind.this, ShareHelper.TYPE_BIND);
							ToastUtil.createToast(ShareBind.this, "授权成功", Toast.LENGTH_SHORT);
						} else {
							tbSwitchTx.setChecked(false);
							ToastUtil.createToast(ShareBind.this, "授权失败", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						tbSwitchTx.setChecked(false);
						ToastUtil.createToast(ShareBind.this, "取消授权", Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * 授权转播到新浪平台
	 * 
	 */
	private void oauthSinaWeibo() {

		controller.doOauthVerify(ShareBind.this, SHARE_MEDIA.SINA,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						// As for Tencent, turning the toggle off here also reaches delOauth for
						// Sina through onCheckedChanged.
						tbSwitchSina.setChecked(false);
						ToastUtil.createToast(ShareBind.this, "授权失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
							CommitShareState.commit(ShareBind.this, ShareHelper.TYPE_BIND);
							ToastUtil.createToast(ShareBind.this, "授权成功", Toast.LENGTH_SHORT);
						} else {
							tbSwitchSina.setChecked(false);
							ToastUtil.createToast(ShareBind.this, "授权失败", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						tbSwitchSina.setChecked(false);
						ToastUtil.createToast(ShareBind.this, "取消授权", Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * 取消授权
	 */
	private void delOauth(SHARE_MEDIA platform) {
		// The completion status is only printed; the toggle is left as the user set it.
		controller.deleteOauth(this, platform,
				new SocializeListeners.SocializeClientListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {

						System.out.println(status);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = controller.getConfig().getSinaSsoHandler();
		// Only results with this request code are handed to the Sina single sign-on handler, and
		// only when the SDK has one configured.
		if (ssoHandler != null && requestCode == 64132) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
