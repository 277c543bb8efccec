/*
 * Asks the API for the newest version information in the background and parses the reply into a
 * VersionResult for the result listener. It needs no input.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.VersionResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class VersionTask extends
		AsyncTask<VersionTask.Params, String, VersionResult> {
	public static final String TAG = "VersionTask";
	private ApiClient apiClient;

	public VersionTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<VersionResult> resultListener) {
		super(ctx, progressListener, resultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public VersionResult executeInBackground(Params... params)
			throws Exception {
		// The params array is never read, so execute may be called with no arguments. The other
		// tasks here would fail on an empty array.
		String result = apiClient.newestVersion();
		return JSONUtils.fromJson(result, VersionResult.class);
	}

	/**
	 * Holds no data and serves only to fill the task's generic parameter type.
	 */
	public class Params {

		public Params() {

		}
	}

}
