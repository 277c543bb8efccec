/*
 * Turns an alarm broadcast into an activity launch, doing no work of its own beyond copying one
 * extra.
 */
package com.galdavio.knowbaby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdavio.knowbaby.ui.AlarmAlert;

/**
 * Receives the alarms Clock sets and opens AlarmAlert with the same "alarm_alert" extra.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alert = new Intent(context, AlarmAlert.class);
		alert.putExtra("alarm_alert", intent.getSerializableExtra("alarm_alert"));
		// A receiver's context is not an activity, so starting one from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alert);
	}
}
