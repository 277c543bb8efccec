/*
 * Fetches the whole weight list for one baby in the background, with no page or page size, and
 * parses the JSON reply into a WeightAllResult for the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.WeightAllResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class WeightAllListTask extends
		AsyncTask<WeightAllListTask.Params, String, WeightAllResult> {

	private ApiClient apiClient;

	public WeightAllListTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<WeightAllResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public WeightAllResult executeInBackground(WeightAllListTask.Params... args) throws Exception {
		WeightAllListTask.Params param = args[0];
		// Only the baby id is sent, so the size of the reply depends on how many records the
		// server returns.
		String result = apiClient.weightAllList(param.babyId);
		return JSONUtils.fromJson(result, WeightAllResult.class);
	}

	/**
	 * An inner class, so it has to be created as task.new Params(babyId).
	 */
	public class Params {
		private int babyId; // 宝宝ID
	

		public Params(int babyId) {
			this.babyId = babyId;
		}
	}

}
