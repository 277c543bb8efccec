/*
 * Loads the list of feedback types in the background by calling ApiClient.feedbackTypeList and
 * parsing its JSON reply into a FeedbackTypeResult, which the base task passes to the result
 * listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.FeedbackTypeResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class FeedbackTypeTask extends
		AsyncTask<String, String, FeedbackTypeResult> {
	private ApiClient apiClient;

	public FeedbackTypeTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<FeedbackTypeResult> resultListener){
		super(ctx, progressListener, resultListener);
		apiClient = new ApiClient(ctx);
	}
	/**
	 * The String varargs only satisfy the generic signature and are never read, so the task can be
	 * executed with no arguments.
	 */
	@Override
	public FeedbackTypeResult executeInBackground(String... params) throws Exception {
		String result = apiClient.feedbackTypeList();
		FeedbackTypeResult typeResult = JSONUtils.fromJson(result, FeedbackTypeResult.class);
		return typeResult;
	}

}
