// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): a no-op, no update check.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/**
	 * The body is empty, so no update check happens, unlike the SDK, which asks its server for a
	 * newer app version.
	 */
	public static void update(Context context) {
	}
}
