// Stand-in for the Umeng social SDK's controller (com.umeng.socialize.controller.a.c, the UMSocialService).
// Sign-in gives a platform the uid set by the system property "umeng.uid.<platform>" (umeng.uid.sina,
// umeng.uid.tencent), else it is cancelled. A post reports 200 when the platform is authorized, else -101.
// getShareContent()/getShareImage() give back what the share calls were given.
// Share-board listeners stay registered, as in the SDK, until unregisterListener removes them.
package com.umeng.socialize.controller.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class c implements UMSocialService {
	SocializeEntity a_3 = new SocializeEntity();
	private SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareImage;
	private final List<SocializeListeners.SnsPostListener> postListeners = new ArrayList<SocializeListeners.SnsPostListener>();

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(UMInfoAgent.PREFS, Context.MODE_PRIVATE);
	}

	/** A token alone authorizes nothing here: sign-in needs a uid setting. */
	int a(Context context, UMToken token) {
		return -101;
	}

	void a(SocializeListeners.SocializeClientListener listener, int status) {
		if (listener != null) {
			listener.onComplete(status, a_3);
		}
	}

	/** Account check after sign-in: 200 while the platform is authorized. */
	void a(Context context, final SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		new ab(this, listener, new b() {
			@Override
			int d(Context ctx) {
				return UMInfoAgent.isOauthed(ctx, platform) ? 200 : -101;
			}
		}, context).d();
	}

	@Override
	public void setGlobalConfig(SocializeConfig config) {
		this.config = config;
	}

	@Override
	public SocializeConfig getConfig() {
		return config;
	}

	@Override
	public void doOauthVerify(final Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		// No authorization page or SSO client opens here, unlike the SDK; the uid comes only from
		// the system property.
		new ah<String>() {
			@Override
			protected void a() {
				listener.onStart(platform);
			}

			@Override
			protected String c() {
				return System.getProperty("umeng.uid." + platform.name().toLowerCase(Locale.US));
			}

			@Override
			protected void a(String uid) {
				if (TextUtils.isEmpty(uid)) {
					listener.onCancel(platform);
					return;
				}
				prefs(context).edit().putString(platform.name(), uid).commit();
				Bundle value = new Bundle();
				value.putString("uid", uid);
				listener.onComplete(value, platform);
			}
		}.d();
	}

	@Override
	public void deleteOauth(Context context, final SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		new ab(this, listener, new b() {
			@Override
			int d(Context ctx) {
				prefs(ctx).edit().remove(platform.name()).commit();
				return 200;
			}
		}, context).d();
	}

	@Override
	public void setShareContent(String content) {
		shareContent = content;
	}

	@Override
	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public String getShareContent() {
		return shareContent;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	/** Every registered listener hears the share board, until it is unregistered. */
	@Override
	public void registerListener(SocializeListeners.SnsPostListener listener) {
		postListeners.add(listener);
	}

	@Override
	public void unregisterListener(SocializeListeners.SnsPostListener listener) {
		postListeners.remove(listener);
	}

	/** The share board is Android's chooser with the share text; handing it over counts as shared. */
	@Override
	public void openShare(final Context context, boolean forceLogin) {
		final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>(postListeners);
		final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, shareContent);
		new ah<Integer>() {
			@Override
			protected void a() {
				for (SocializeListeners.SnsPostListener listener : listeners) {
					listener.onStart();
				}
			}

			@Override
			protected Integer c() {
				context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return 200;
			}

			@Override
			protected void a(Integer status) {
				for (SocializeListeners.SnsPostListener listener : listeners) {
					// The platform passed is null, since the chooser reports no choice back; the
					// SDK passes the platform picked on its board.
					listener.onComplete(null, status, a_3);
				}
			}
		}.d();
	}

	@Override
	public void postShare(final Context context, final SHARE_MEDIA platform, UMShareMsg msg,
			final SocializeListeners.SnsPostListener listener) {
		// msg is ignored and nothing is posted; the status only reflects the stored uid, whereas
		// the SDK sends the message to the platform and reports its answer.
		new ah<Integer>() {
			@Override
			protected void a() {
				listener.onStart();
			}

			@Override
			protected Integer c() {
				return UMInfoAgent.isOauthed(context, platform) ? 200 : -101;
			}

			@Override
			protected void a(Integer status) {
				listener.onComplete(platform, status, a_3);
			}
		}.d();
	}
}
