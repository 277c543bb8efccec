package com.umeng.socialize.controller.a;

import android.content.Context;

import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Authorizes with the given {@link UMToken} in the background and reports the
 * resulting status to the listener.
 */
class aa extends ah<Integer> {
	/**
	 * The listener is called without a null check, so it must not be null.
	 */
	final c a;

	private final SocializeListeners.SocializeClientListener b;

	private final Context c;

	private final UMToken d;

	aa(final c a,
			final SocializeListeners.SocializeClientListener b, final Context c,
			final UMToken d) {
		super();

		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}

	/**
	 * onStart reaches the listener before the background authorization runs.
	 */
	@Override
	protected void a() {
		super.a();
		this.b.onStart();
	}

	@Override
	protected Integer c() {
		return b();
	}

	protected Integer b() {
		return a.a(this.c, this.d);
	}

	@Override
	protected void a(Integer result) {
		super.a(result);
		// any status other than 200 is reported back to the controller
		if (200 != result.intValue()) {
			a.a((SocializeListeners.SocializeClientListener) null, result);
		}
		// onComplete is always delivered, even after a non-200 status has already gone to the
		// controller.
		this.b.onComplete(result, a.a_3);
	}

}
