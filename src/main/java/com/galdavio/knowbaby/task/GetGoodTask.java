/*
 * Fetches a page of goods in the background: page and page size are kept as strings in Params and
 * passed as-is to ApiClient.getGood, and the JSON reply is parsed into a ConvertResult delivered
 * to the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.ConvertResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class GetGoodTask extends
		AsyncTask<GetGoodTask.Params, String, ConvertResult> {

	private ApiClient apiClient;

	public GetGoodTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<ConvertResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	/**
	 * Unlike the int-based paging tasks, the page values here are strings, so callers convert them
	 * first, for example "1" and "20".
	 */
	public class Params {
		private String page;
		private String pageSize;

		public Params(String page, String pageSize) {
			this.page = page;
			this.pageSize = pageSize;
		}

	}

	@Override
	public ConvertResult executeInBackground(Params... params)
			throws Exception {
		Params param = params[0];
		String result = apiClient.getGood(param.page, param.pageSize);
		ConvertResult convertResult = JSONUtils.fromJson(result,
				ConvertResult.class);
		return convertResult;
	}

}
