/*
 * Sends a knowledge id and user id pair in the background through ApiClient.knowledgeZan and
 * parses the JSON reply into a KnowledgeZanResult for the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.KnowledgeZanResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class KnowledgeZanTask extends
		AsyncTask<KnowledgeZanTask.Params, String, KnowledgeZanResult> {

	private ApiClient apiClient;

	public KnowledgeZanTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<KnowledgeZanResult> resultListener){
		super(ctx, progressListener, resultListener);
		apiClient = new ApiClient(ctx);
	}
	public class Params {
		private int knowledge_id;
		private int user_id;
		/**
		 * The constructor arguments are camelCase but are stored in snake_case fields; the
		 * knowledge id comes first, which matches the order ApiClient.knowledgeZan receives them
		 * in.
		 */
		public Params(int knowledgeId, int userId) {
			this.knowledge_id = knowledgeId;
			this.user_id = userId;
		}
		
	}

	@Override
	public KnowledgeZanResult executeInBackground(KnowledgeZanTask.Params... params) throws Exception {
		// Only the first Params is used; calling with none throws ArrayIndexOutOfBoundsException.
		Params param = params[0];
		String result = apiClient.knowledgeZan(param.knowledge_id, param.user_id);
		KnowledgeZanResult zanResult = JSONUtils.fromJson(result, KnowledgeZanResult.class);
		return zanResult;
	}

}
