/*
 * Keeps the push-notification switch in its own preference file, separate from
 * SharePreferenceUtils. A missing value reads as true, so push stays enabled until it is turned
 * off.
 */
package com.galdavio.knowbaby;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefKeeper {
	private static final String PREFERENCES_NAME = "knowbaby_preferences";
	
	public static final String PUSH_SWITCH = "push_switch";

	public static void setPushSwitch(Context context, boolean enabled) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(PUSH_SWITCH, enabled);
		// commit writes synchronously, so AppContext.initJPush sees the new value on the next
		// start.
		editor.commit();
	}
	
	public static boolean getPushSwitch(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
		return pref.getBoolean(PUSH_SWITCH, true);
	}
}
