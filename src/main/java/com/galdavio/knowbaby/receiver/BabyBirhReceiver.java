/*
 * Builds the birthday wish from the Baby in the intent, then either notifies at once or first
 * waits on a server task whose reply text is appended. Every path ends in exactly one notification
 * under the fixed id 100001, so a newer birthday notice replaces an older one still showing.
 */
package com.galdavio.knowbaby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.BabyBirthResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.task.BabyBirthTask;
import com.galdavio.knowbaby.ui.Welcome;

import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * Receives the yearly birthday alarm (extra "baby_info"). A logged-in user is given the birthday
 * points by the server, whose message the notification shows; otherwise it only wishes a happy
 * birthday.
 */
public class BabyBirhReceiver extends BroadcastReceiver {

	private static final int NOTIFY_ID = 100001;
	private static final String TITLE = "宝宝生日提醒";

	@Override
	public void onReceive(final Context context, Intent intent) {
		Baby baby = (Baby) intent.getSerializableExtra("baby_info");
		final String wish = "今天是" + baby.getName() + "的生日，祝宝宝生日快乐！";
		User user = AppContext.getInstance().getLoginUser();
		// Without a logged-in user there is no id to send, so only the wish is shown.
		if (user == null) {
			CommonAlarmRecevier.notify(context, NOTIFY_ID, TITLE, wish, Welcome.class);
			return;
		}
		// The progress listener is null because a receiver has no screen to show progress on;
		// onReceive returns before the task completes.
		BabyBirthTask task = new BabyBirthTask(context, null,
				new AsyncTaskResultListener<BabyBirthResult>() {
					@Override
					public void onAsyncTaskSuccess(BabyBirthResult result) {
						// A null message leaves the wish alone; otherwise the server's text is
						// appended directly after it, with no separator.
						CommonAlarmRecevier.notify(context, NOTIFY_ID, TITLE,
								result.getErrorMsg() != null ? wish + result.getErrorMsg() : wish, Welcome.class);
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
						// A failed request still notifies, showing just the wish.
						CommonAlarmRecevier.notify(context, NOTIFY_ID, TITLE, wish, Welcome.class);
					}
				});
		task.execute(task.new Params(user.getId()));
	}
}
