/*
 * Fetches one page of a baby's growth records in the background: the int baby id, page and page
 * size are converted to strings for ApiClient.growingList, the raw reply is printed to standard
 * output, and it is then parsed into a GrowListResult for the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.GrowListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class GrowListTask extends	AsyncTask<GrowListTask.Params, String, GrowListResult> {
	private ApiClient apiClient;
	
	public GrowListTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<GrowListResult> asyncTaskResultListener){
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}
	@Override
	public GrowListResult executeInBackground(Params... params) throws Exception {
		Params param = params[0];
		String result = apiClient.growingList(String.valueOf(param.babyId),  String.valueOf(param.page),  String.valueOf(param.pageSize));
		// Echoes the whole unparsed response to standard output on every run, before it is parsed.
		System.out.println("获取的结果"+ result);
		GrowListResult growListResult = JSONUtils.fromJson(result,GrowListResult.class);
		return growListResult;
	}
	
	public class Params{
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
