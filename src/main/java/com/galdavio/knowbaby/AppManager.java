/*
 * Keeps one process-wide stack of activities. Callers push an activity with addActivity and drop
 * one with finishActivity. finishAllActivity and AppExit finish everything still held and leave
 * the stack empty.
 */
package com.galdavio.knowbaby;

import java.util.Stack;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the open activities, so that all of them can be closed at once.
 */
public class AppManager {

	/**
	 * Created eagerly when the class loads, so getAppManager never returns null.
	 */
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Forgets the activity and finishes it unless it is already finishing.
	 */
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		// Skips finish() for an activity that is already finishing, so removing it from the stack
		// is enough in that case.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	public void finishAllActivity() {
		// Copies the stack and clears it before finishing anything, so the loop walks a fixed
		// snapshot instead of the live stack.
		Activity[] activities = activityStack.toArray(new Activity[0]);
		activityStack.clear();
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	/**
	 * Closes every activity. The process itself is left running.
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
