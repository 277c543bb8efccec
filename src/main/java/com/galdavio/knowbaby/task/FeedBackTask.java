/*
 * Submits a feedback entry in the background: Params bundles the user id, contact text, comment,
 * feedback type id and an image File, executeInBackground passes them in that order to
 * ApiClient.feedBack, and the JSON reply becomes a FeedBackResult for the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.FeedBackResult;
import com.galdavio.knowbaby.util.JSONUtils;

import java.io.File;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class FeedBackTask extends
		AsyncTask<FeedBackTask.Params, String, FeedBackResult> {

	private ApiClient apiClient;

	public FeedBackTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<FeedBackResult> asyncTaskResultListener){
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}
	/**
	 * Non-static inner class: create it as task.new Params(...) so that it is bound to the task
	 * instance.
	 */
	public class Params {

		private int userId;
		private String contact;
		private String comment;
		private int type_id;
		private File  feedbackImg;

		public Params(int userId, String contact, String comment, int type_id, File feedbackImg) {
			this.userId = userId;
			this.contact = contact;
			this.comment = comment;
			this.type_id = type_id;
			this.feedbackImg = feedbackImg;
		}

	}

	@Override
	public FeedBackResult executeInBackground(Params... params)
			throws Exception {
		// Only the first Params is read; an empty argument list throws
		// ArrayIndexOutOfBoundsException.
		Params param = params[0];
		String result = apiClient.feedBack(param.userId, param.contact, param.comment, param.type_id, param.feedbackImg);
		FeedBackResult feedBackResult = JSONUtils.fromJson(result, FeedBackResult.class);
		return feedBackResult;
	}

}
