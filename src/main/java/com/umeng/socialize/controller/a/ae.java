/*
 * Auth listener that, when authorization completes with a non-empty uid in the returned bundle,
 * calls a.a with the context, the platform and the stored client listener; otherwise it shows a
 * long failure toast. The error, cancel and start callbacks do nothing.
 */
package com.umeng.socialize.controller.a;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Continues with the controller once authorization returned a uid, otherwise
 * shows a failure toast.
 */
class ae implements SocializeListeners.UMAuthListener {
	final c a;

	private final Context b;

	private final SocializeListeners.SocializeClientListener c;

	ae(final c a,
			final Context b,
			final SocializeListeners.SocializeClientListener c) {

		this.a = a;
		this.b = b;
		this.c = c;
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {

		String uid = value.getString("uid");
		// TextUtils.isEmpty treats both a missing uid (null) and an empty string as failure.
		if (!TextUtils.isEmpty(uid)) {
			a.a(this.b, platform, this.c);

		} else {
			Toast.makeText(b, "授权失败,请重试！", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

}
