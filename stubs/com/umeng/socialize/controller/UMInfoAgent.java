// Stand-in for the Umeng social SDK's auth info (com.umeng.socialize.controller.UMInfoAgent): a platform
// is authorized while the app's preferences PREFS hold its uid (written by doOauthVerify, removed by deleteOauth).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMInfoAgent {
	public static final String PREFS = "umeng_socialize_oauth";

	public static boolean isOauthed(Context context, SHARE_MEDIA platform) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(platform.name());
	}
}
