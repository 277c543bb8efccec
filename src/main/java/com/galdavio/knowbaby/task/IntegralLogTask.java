/*
 * Fetches one page of a user's log entries for a given date in the background: Params carries user
 * id, page, page size and a date string, all passed in that order to ApiClient.Integral_Log, and
 * the JSON reply is parsed into an IntegralLogResult for the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.IntegralLogResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class IntegralLogTask extends
		AsyncTask<IntegralLogTask.Params, String, IntegralLogResult> {
	private ApiClient apiClient;

	public IntegralLogTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<IntegralLogResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	public class Params {
		private int userId;
		private int page;
		private int pageSize;
		/**
		 * Passed through untouched, so the date string must already be in whatever format
		 * ApiClient.Integral_Log expects; no check is made here.
		 */
		private String curr_date;

		public Params(int userId, int page, int pageSize, String curr_date) {
			this.userId = userId;
			this.page = page;
			this.pageSize = pageSize;
			this.curr_date = curr_date;
		}

	}

	@Override
	public IntegralLogResult executeInBackground(Params... params)
			throws Exception {
		Params param = params[0];
		String result = apiClient.Integral_Log(param.userId, param.page,
				param.pageSize, param.curr_date);

		IntegralLogResult integralLogResult = JSONUtils.fromJson(result,
				IntegralLogResult.class);
		return integralLogResult;
	}

}
