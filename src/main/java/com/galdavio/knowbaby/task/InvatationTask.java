/*
 * Runs the ApiClient.Invatation request for one user id string in the background and parses the
 * JSON reply into an InvatationResult for the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.InvatationResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class InvatationTask extends
		AsyncTask<InvatationTask.Params, String, InvatationResult> {
	/**
	 * Package-private, unlike the private client field in the other tasks; it is set once in the
	 * constructor.
	 */
	ApiClient apiClient;

	public InvatationTask(Context ctx, AsyncTaskProgressListener listener,
			AsyncTaskResultListener<InvatationResult> resultListener) {
		super(ctx, listener, resultListener);
		this.apiClient = new ApiClient(ctx);

	}

	public class Params {
		/**
		 * The user id is kept as a String here and forwarded without any conversion.
		 */
		private String userId;

		public Params(String userId) {
			this.userId = userId;
		}

	}

	@Override
	public InvatationResult executeInBackground(Params... params)
			throws Exception {
		Params param = params[0];
		String result = apiClient.Invatation(param.userId);
		InvatationResult invatationResult = JSONUtils.fromJson(result,
				InvatationResult.class);
		return invatationResult;
	}

}
