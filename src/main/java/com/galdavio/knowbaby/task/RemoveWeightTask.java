/*
 * Removes one weight record through the API on a background task and parses the server's JSON
 * reply into a RemoveWeightResult, which the base task hands to the result listener. A caller
 * builds a Params with the record id and passes it to execute.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.RemoveWeightResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class RemoveWeightTask extends
		AsyncTask<RemoveWeightTask.Params, String, RemoveWeightResult> {

	private ApiClient apiClient;

	public RemoveWeightTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<RemoveWeightResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public RemoveWeightResult executeInBackground(Params... args)
			throws Exception {
		// Only the first Params is read: executing with none throws
		// ArrayIndexOutOfBoundsException, and extra ones are ignored.
		RemoveWeightTask.Params param = args[0];
		String result = apiClient.RemoveWeight(param.weight_id);
		return JSONUtils.fromJson(result, RemoveWeightResult.class);
	}

	/**
	 * A non-static inner class, so it must be created through a task instance, for example
	 * task.new Params(id).
	 */
	public class Params {
		private String weight_id;

		public Params(String weight_id) {
			this.weight_id = weight_id;

		}
	}

}
