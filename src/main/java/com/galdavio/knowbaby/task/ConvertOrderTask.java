/*
 * Runs an order-conversion request for one user off the main thread: the caller builds a Params
 * with the user id and executes the task, and executeInBackground sends that id through
 * ApiClient.convertOrders and parses the JSON reply into a ConvertOrderResult for the result
 * listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.ConvertOrderResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class ConvertOrderTask extends
		AsyncTask<ConvertOrderTask.Params, String, ConvertOrderResult> {
	private ApiClient apiClient;

	public ConvertOrderTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<ConvertOrderResult> resultListener){
		super(ctx, progressListener, resultListener);
		apiClient = new ApiClient(ctx);
	}
	/**
	 * Params is a non-static inner class, so it must be created through a task instance, as
	 * task.new Params(7).
	 */
	public class Params {
		int user_id;

		public Params(int user_id) {
			this.user_id = user_id;
		}

	}

	@Override
	public ConvertOrderResult executeInBackground(Params... params)
			throws Exception {
		Params param = params[0];
		String result = apiClient.convertOrders(param.user_id);
		ConvertOrderResult convertOrderResult = JSONUtils.fromJson(result, ConvertOrderResult.class);
		return convertOrderResult;
	}

}
