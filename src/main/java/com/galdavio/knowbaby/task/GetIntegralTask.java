/*
 * Submits a code for a user in the background: Params pairs the int user id with the code string,
 * ApiClient.getIntegral receives both, and the JSON reply is parsed into a GetIntegralResult for
 * the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.GetIntegralResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class GetIntegralTask extends
		AsyncTask<GetIntegralTask.Params, String, GetIntegralResult> {
	private ApiClient apiClient;

	public GetIntegralTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<GetIntegralResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	public class Params {
		private int userId;
		private String code;

		public Params(int userId, String code) {
			this.userId = userId;
			this.code = code;
		}

	}

	@Override
	public GetIntegralResult executeInBackground(Params... params)
			throws Exception {
		// Only the first Params is consumed; any further arguments are ignored, and calling with
		// none throws ArrayIndexOutOfBoundsException.
		Params param = params[0];
		String result = apiClient.getIntegral(param.userId, param.code);
		GetIntegralResult getIntegralResult = JSONUtils.fromJson(result,
				GetIntegralResult.class);
		return getIntegralResult;
	}

}
