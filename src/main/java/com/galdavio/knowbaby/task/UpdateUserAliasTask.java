/*
 * Sets a new alias for a user through the API in the background and parses the reply into an
 * UpdateUserResult, the same result type that UpdateUserTask uses.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.UpdateUserResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class UpdateUserAliasTask extends
		AsyncTask<UpdateUserAliasTask.Params, String, UpdateUserResult> {

	private ApiClient apiClient;

	public UpdateUserAliasTask(
			Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<UpdateUserResult> resultListener) {
		super(ctx, progressListener, resultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public UpdateUserResult executeInBackground(Params... params)
			throws Exception {

		Params param = params[0];

		// The id goes as an int and the alias as given. An empty or null alias is not rejected
		// before the request.
		String result = apiClient.updateUserAlias(param.userId,param.alias);

		return JSONUtils.fromJson(result, UpdateUserResult.class);
	}

	/**
	 * An inner class, so callers create it as task.new Params(userId, alias).
	 */
	public class Params {
		private int userId;
		private String alias;

		public Params(int userId, String alias) {
			this.userId = userId;
			this.alias = alias;
		}
	}

}
