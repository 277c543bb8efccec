/*
 * Fetches one page of a baby's weight records in the background and parses the reply into a
 * WeightListResult. It is the paged form of WeightAllListTask.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.WeightListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class WeightListTask extends
		AsyncTask<WeightListTask.Params, String, WeightListResult> {

	private ApiClient apiClient;

	public WeightListTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<WeightListResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public WeightListResult executeInBackground(WeightListTask.Params... args) throws Exception {
		WeightListTask.Params param = args[0];
		// page and pageSize are forwarded untouched; for example, page 2 with pageSize 20 is sent
		// as 2 and 20. This code does not fix whether page numbers start at 0 or 1.
		String result = apiClient.weightList(param.babyId, param.page, param.pageSize);
		return JSONUtils.fromJson(result, WeightListResult.class);
	}

	/**
	 * An inner class built through a task instance, with all three values held as ints.
	 */
	public class Params {
		private int babyId; 
		private int page; 
		private int pageSize; 

		public Params(int babyId, int page, int pageSize) {
			this.babyId = babyId;
			this.page = page;
			this.pageSize = pageSize;
		}
	}

}
