/*
 * Opens the push detail screen when the user taps a JPush notification, copying the title and
 * alert text across.
 */
package com.galdavio.knowbaby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.galdavio.knowbaby.ui.PushDetail;

/**
 * Receives JPush's broadcast for a notification the user opened and shows it in PushDetail, which
 * reads the extras "title" and "detail".
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other JPush action, such as a received message or registration, falls through and
		// is ignored.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent detail = new Intent(context, PushDetail.class);
			detail.putExtra("title", intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
			detail.putExtra("detail", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
			// Needed because a receiver's context is not an activity.
			detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(detail);
		}
	}
}
