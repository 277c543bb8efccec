// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): keeps the push state (stopped, alias)
// in the app's preferences. openNotification(context, title, alert) is a notification the user opens:
// unless push is stopped, it goes to the app as JPush sends it, by the NOTIFICATION_OPENED broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setLatestNotifactionNumber(Context context, int max) {
	}

	/**
	 * Empty; JPush's init starts its push service.
	 */
	public static void init(Context context) {
	}

	/**
	 * Only records the flag; JPush's stopPush stops its service.
	 */
	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	/**
	 * Tags are dropped and the alias is only stored locally; JPush registers both with its server.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		prefs(context).edit().putString("alias", alias).commit();
	}

	public static String getAlias(Context context) {
		return prefs(context).getString("alias", null);
	}

	public static void openNotification(Context context, String title, String alert) {
		if (!isPushStopped(context)) {
			context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
					.putExtra(EXTRA_NOTIFICATION_TITLE, title).putExtra(EXTRA_ALERT, alert));
		}
	}
}
