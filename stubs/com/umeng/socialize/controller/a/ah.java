// Stand-in for the Umeng social SDK's task base (com.umeng.socialize.controller.a.ah): d() runs a() at
// once, then c() and a(result) on the main thread, so results arrive after the caller returns.
package com.umeng.socialize.controller.a;

import android.os.Handler;
import android.os.Looper;

abstract class ah<T> {

	protected void a() {
	}

	protected abstract T c();

	protected void a(T result) {
	}

	final void d() {
		a();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				a(c());
			}
		});
	}
}
