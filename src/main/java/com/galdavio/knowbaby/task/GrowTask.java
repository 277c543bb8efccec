/*
 * Sends a baby's head circumference, height and weight in the background through
 * ApiClient.Growing_Contrast and parses the JSON reply into a GrowResult for the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.GrowResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class GrowTask extends
		AsyncTask<GrowTask.Params, String, GrowResult> {
	private ApiClient apiClient;
	public GrowTask(Context ctx, AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<GrowResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	public class Params {
		private String baby_id;
		private String height;
		private String weight;
		private String head_circle;

		/**
		 * The constructor takes head circumference before height and weight, unlike the field
		 * order; executeInBackground forwards them in the same head, height, weight order, so
		 * swapping arguments here silently sends the wrong measurement.
		 */
		public Params(String baby_id, String head_circle,String height,String weight) {

			this.baby_id = baby_id;
			this.height = height;
			this.weight = weight;
			this.head_circle = head_circle;
		}

	}


	@Override
	public GrowResult executeInBackground(Params... params)
			throws Exception {
		Params param = params[0];
		String result = apiClient.Growing_Contrast(
				param.baby_id, param.head_circle,param.height,param.weight);
		GrowResult growResult = JSONUtils.fromJson(result,
				GrowResult.class);
		return growResult;
	}
}
