/*
 * Turns reminders into status-bar notifications: onReceive handles alarms set elsewhere, and the
 * static notify is shared with BabyBirhReceiver. The notification id also serves as the
 * PendingIntent request code, so each id keeps its own tap intent and posting the same id again
 * replaces the earlier notification.
 */
package com.galdavio.knowbaby.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdavio.knowbaby.bean.CommonAlarm;

/**
 * Receives the reminder Home schedules (extra "common_alarm") and posts it as a notification
 * whose tap opens the alarm's target screen.
 */
public class CommonAlarmRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CommonAlarm alarm = (CommonAlarm) intent.getSerializableExtra("common_alarm");
		// The alarm's type serves as the notification id, so two alarms of one type replace each
		// other rather than stack.
		notify(context, alarm.getType(), alarm.getTitle(), alarm.getContent(), alarm.getTarget());
	}

	/**
	 * Posts an auto-cancelling notification under the id; a tap starts the target in a new task.
	 */
	static void notify(Context context, int id, String title, String content, Class<?> target) {
		Intent open = new Intent(context, target);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With flags 0, an existing PendingIntent for the same request code and target is handed
		// back as it stands.
		PendingIntent pi = PendingIntent.getActivity(context, id, open, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(title).setContentText(content).setTicker(title)
				.setContentIntent(pi).setAutoCancel(true).getNotification();
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, notification);
	}
}
