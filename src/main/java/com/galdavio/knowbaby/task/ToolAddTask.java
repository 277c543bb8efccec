/*
 * Sends one tool log string to the API in the background and parses the reply into a
 * ReadCountResult for the result listener. Before parsing, the raw reply is also printed to
 * standard output.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.ReadCountResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class ToolAddTask extends
		AsyncTask<ToolAddTask.Params, String, ReadCountResult> {

	private ApiClient apiClient;

	public ToolAddTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<ReadCountResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public ReadCountResult executeInBackground(Params... args)
			throws Exception {
		// Only the first Params is used, and an empty argument array throws before any request is
		// made.
		ToolAddTask.Params param = args[0];
		
		String result=apiClient.ToolAdd(param.toollog);
		
		System.out.println(result);
		
		return JSONUtils.fromJson(result, ReadCountResult.class);
	}

	public class Params {
		
		private String toollog;
		
		public Params(String toollog) {
			this.toollog=toollog;
		}

	}

}
