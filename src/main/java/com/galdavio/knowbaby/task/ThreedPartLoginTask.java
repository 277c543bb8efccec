/*
 * Logs in with a third-party account id and platform, and on success replaces the locally stored
 * user with the one in the reply. The reply becomes a LoginResult, which is returned whether or
 * not the login succeeded.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.LoginResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.bean.UserBean;
import com.galdavio.knowbaby.persist.UserEntityManager;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class ThreedPartLoginTask extends AsyncTask<ThreedPartLoginTask.Params, String, LoginResult> {

	private ApiClient apiClient;
	private UserEntityManager userManager;

	public ThreedPartLoginTask(Context ctx, AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<LoginResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
		userManager = new UserEntityManager(ctx);
	}

	@Override
	public LoginResult executeInBackground(Params... args) throws Exception {
		Params param = args[0];

		String result = apiClient.threedPartLogin(param.uid, param.platform);
		LoginResult loginResult = JSONUtils.fromJson(result, LoginResult.class);

		// An error code of 0 means success. Any other code leaves the local user table unchanged,
		// and the caller reads the error from the returned result.
		if (loginResult.getError() == 0) {
			User user = loginResult.getUser();
			UserBean userBean = new UserBean(user.getId(), user.getUname(), user.getPassword(), user.getRegType());
			// Every stored user is deleted before the new one is created, so one user remains.
			// Reversing the two calls would wipe the user just written.
			userManager.delete().execute();
			userManager.create(userBean);
		}

		return loginResult;
	}

	public class Params {
		private String uid;
		private String platform;

		public Params(String uid, String platform) {
			this.uid = uid;
			this.platform = platform;
		}
	}

}
