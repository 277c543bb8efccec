/*
 * Loads one page of messages in the background: Params holds only page and page size, with no user
 * id, and both ints go straight to ApiClient.GetMessage; the JSON reply is parsed into a
 * MessageResult for the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.MessageResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class GetMessageTask extends
		AsyncTask<GetMessageTask.Params, String, MessageResult> {

	private ApiClient apiClient;

	public GetMessageTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<MessageResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	/**
	 * Declared as a non-static inner class, so instances come from task.new Params(page,
	 * pageSize).
	 */
	public class Params {

		private int page;
		private int pageSize;
	

		public Params(int page, int pageSize) {
			this.page = page;
			this.pageSize = pageSize;
		}

	}

	@Override
	public MessageResult executeInBackground(Params... params)
			throws Exception {
		Params param = params[0];
		String result = apiClient.GetMessage(param.page,
				param.pageSize);
		MessageResult messageResult = JSONUtils.fromJson(result,
				MessageResult.class);
		return messageResult;
	}

}
