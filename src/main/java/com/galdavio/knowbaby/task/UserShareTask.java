/*
 * Sends a user id and a type string to the API's userShere call in the background and parses the
 * reply into a UserShareResult for the result listener. Before parsing, the raw reply is printed
 * to standard output.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.UserShareResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class UserShareTask extends
		AsyncTask<UserShareTask.Params, String, UserShareResult> {

	private ApiClient apiClient;

	public UserShareTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<UserShareResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public UserShareResult executeInBackground(Params... args)
			throws Exception {
		// Only args[0] is read, so the task must be executed with at least one Params.
		UserShareTask.Params param = args[0];
		
		String result=apiClient.userShere(param.userId, param.type);
		
		System.out.println(result);
		
		return JSONUtils.fromJson(result, UserShareResult.class);
	}

	/**
	 * An inner class holding both values as strings, built through a task instance.
	 */
	public class Params {
		
		private String userId; 
		private String type;
		
		public Params(String userId, String type) {
			this.userId = userId;
			this.type = type;
		}

	}

}
