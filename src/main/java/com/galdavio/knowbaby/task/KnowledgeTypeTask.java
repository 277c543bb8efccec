/*
 * Loads the list of knowledge types in the background through ApiClient.knowledgeTypeList and
 * parses the JSON reply into a KnowledgeTypeResult for the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.KnowledgeTypeResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class KnowledgeTypeTask extends
		AsyncTask<String, String, KnowledgeTypeResult> {

	private ApiClient apiClient;

	public KnowledgeTypeTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<KnowledgeTypeResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	/**
	 * The String parameters only fill the generic type and are never read, so the task can be
	 * executed with no arguments.
	 */
	@Override
	public KnowledgeTypeResult executeInBackground(String... params)
			throws Exception {
		String result = apiClient.knowledgeTypeList();
		KnowledgeTypeResult knowledgeTypeResult = JSONUtils.fromJson(result,
				KnowledgeTypeResult.class);
		return knowledgeTypeResult;
	}
}
