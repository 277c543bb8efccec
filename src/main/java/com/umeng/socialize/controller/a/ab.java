package com.umeng.socialize.controller.a;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Fetches the account information in the background and reports the resulting
 * status to the listener, if there is one.
 */
class ab extends ah<Integer> {
	/**
	 * The listener may be null here; in that case onStart and onComplete are skipped, but non-200
	 * statuses still reach the controller.
	 */
	final c a;

	private final SocializeListeners.SocializeClientListener b;

	private final b c;

	private final Context d;

	ab(final c a,
			final SocializeListeners.SocializeClientListener b, final b c,
			final Context d) {
		super();

		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}

	@Override
	protected void a() {
		super.a();

		if (null != this.b) {
			this.b.onStart();
		}

	}

	@Override
	protected Integer c() {
		return b();
	}

	protected Integer b() {
		// The account lookup is delegated entirely to c using the stored context.
		return this.c.d(this.d);
	}

	@Override
	protected void a(Integer result) {
		super.a(result);
		// any status other than 200 is reported back to the controller
		if (200 != result.intValue()) {
			a.a((SocializeListeners.SocializeClientListener) null, result);
		}
		if (null != this.b) {
			this.b.onComplete(result, a.a_3);
		}
	}

}
