/*
 * Fetches one page of knowledge entries of a given type in the background: Params holds type id,
 * page and page size as ints, ApiClient.knowledgeList receives them in that order, and the JSON
 * reply is parsed into a KnowledgeListResult for the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.KnowledgeListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class KnowledgeListTask extends
		AsyncTask<KnowledgeListTask.Params, String, KnowledgeListResult> {

	private ApiClient apiClient;

	public KnowledgeListTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<KnowledgeListResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	public class Params {
		private int typeId;
		private int page;
		private int pageSize;

		public Params(int typeId, int page, int pageSize) {
			this.typeId = typeId;
			this.page = page;
			this.pageSize = pageSize;
		}

	}

	@Override
	public KnowledgeListResult executeInBackground(Params... params)
			throws Exception {
		// Only params[0] is read; extra Params are ignored, and an empty call throws
		// ArrayIndexOutOfBoundsException.
		Params param = params[0];
		String result = apiClient.knowledgeList(param.typeId, param.page,
				param.pageSize);
		KnowledgeListResult knowledgeListResult = JSONUtils.fromJson(result,
				KnowledgeListResult.class);
		return knowledgeListResult;
	}

}
