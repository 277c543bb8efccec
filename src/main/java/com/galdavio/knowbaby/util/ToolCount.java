/*
 * Fire-and-forget counter: runs a ToolAddTask with the given toolog string and ignores both its
 * result and any failure, so callers get no feedback.
 */
package com.galdavio.knowbaby.util;

import android.content.Context;

import com.galdavio.knowbaby.bean.ReadCountResult;
import com.galdavio.knowbaby.task.ToolAddTask;

import org.droidparts.task.listener.AsyncTaskResultListener;

public class ToolCount {
	public static void doCount(Context context,String toolog) {
		ToolAddTask task = new ToolAddTask(context,null,new AsyncTaskResultListener<ReadCountResult>() {
			@Override
			public void onAsyncTaskSuccess(ReadCountResult result) {
				
			}

			@Override
			public void onAsyncTaskFailure(Exception e) {
				
			}
			
		});
		task.execute(task.new Params(toolog));
	}
}
