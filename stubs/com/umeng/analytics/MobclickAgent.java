// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): no-ops, nothing is reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void reportError(Context context, Throwable error) {
	}
}
