/*
 * Fetches one page of suckle records for a baby from the API in the background and parses the JSON
 * into a SuckleListResult. Page, page size and create_time are forwarded unchanged, and nothing
 * here checks their ranges.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.SuckleListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class SuckleListTask extends
		AsyncTask<SuckleListTask.Params, String, SuckleListResult> {

	private ApiClient apiClient;

	public SuckleListTask(Context ctx, AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<SuckleListResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public SuckleListResult executeInBackground(SuckleListTask.Params... args) throws Exception {
		SuckleListTask.Params param = args[0];
		// The values go by position as babyId, page, pageSize, create_time. A null create_time is
		// passed on as null.
		String result = apiClient.Get_SuckleList(param.babyId, param.page, param.pageSize,param.create_time);
		return JSONUtils.fromJson(result, SuckleListResult.class);
	}

	/**
	 * An inner class, so it has to be built as task.new Params(...), with the fields read directly
	 * by the enclosing task.
	 */
	public class Params {
		private int babyId; 
		private int page; 
		private int pageSize; 
		private String create_time;

		public Params(int babyId, int page, int pageSize,
				 String create_time) {
			this.babyId = babyId;
			this.page = page;
			this.pageSize = pageSize;
		
			this.create_time = create_time;
		}
	}

}
