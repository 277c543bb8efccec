/*
 * Looks up a user's integral through the API on a background task and parses the JSON reply into a
 * UserIntegralResult for the result listener. The only input is the user id.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.UserIntegralResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class UserIntegralTask extends
		AsyncTask<UserIntegralTask.Params, String, UserIntegralResult> {

	private ApiClient apiClient;

	public UserIntegralTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<UserIntegralResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public UserIntegralResult executeInBackground(Params... args)
			throws Exception {
		UserIntegralTask.Params param = args[0];
		
		// The id is forwarded as a String with no parsing or empty check, and a missing Params
		// throws before the request.
		String result=apiClient.User_Integral(param.userId);
		
		return JSONUtils.fromJson(result, UserIntegralResult.class);
	}

	public class Params {
		
		private String userId; //用户ID
		
		public Params(String userId) {
			this.userId = userId;
		}

	}

}
