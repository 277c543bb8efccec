/*
 * Changes a user's password through the API in the background and parses the JSON reply into a
 * ResetPwdResult for the result listener. The user id, current password and new password travel
 * together in one call, and no local state is touched.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.ResetPwdResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class ResetPwdTask extends AsyncTask<ResetPwdTask.Params, String, ResetPwdResult> {

	private ApiClient apiClient;

	public ResetPwdTask(Context ctx, AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<ResetPwdResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public ResetPwdResult executeInBackground(ResetPwdTask.Params... args) throws Exception {
		ResetPwdTask.Params param = args[0];

		// The values are passed by position as uid, current password, then new password, so
		// swapping the constructor's last two arguments would send the old password as the new
		// one.
		String result = apiClient.reset_password(param.uid, param.password, param.new_pwd);
		return JSONUtils.fromJson(result, ResetPwdResult.class);

	}

	public class Params {
		private String uid;
		private String password;
		private String new_pwd;
		
		public Params(String uid, String password, String new_pwd) {
			this.uid = uid;
			this.password = password;
			this.new_pwd = new_pwd;
		}

		
	}

}
