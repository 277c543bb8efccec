/*
 * Logs a user in off the main thread and, on success, replaces the locally stored user: the
 * credentials go to ApiClient.login, and the JSON reply becomes a LoginResult. When its error code
 * is 0, the stored user rows are deleted through UserEntityManager, and one UserBean built from
 * the returned User's id, name, password and registration type is then created.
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

public class LoginTask extends
		AsyncTask<LoginTask.Params, String, LoginResult> {
	private ApiClient apiClient;
	private UserEntityManager userManager;

	public LoginTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<LoginResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
		userManager = new UserEntityManager(ctx);
	}
	public class Params {
		private String uname ;
		private String password ;
		/**
		 * Forwarded to ApiClient.login unchanged; this task does not hash the password itself.
		 */
		private boolean isMd5;
		public Params(String uname, String password, boolean isMd5) {
			this.uname = uname;
			this.password = password;
			this.isMd5 = isMd5;
		}
		
	}

	@Override
	public LoginResult executeInBackground(Params... params)
			throws Exception {
		Params param = params[0];
		String result = apiClient.login(param.uname, param.password, param.isMd5);
		LoginResult loginResult = JSONUtils.fromJson(result,
				LoginResult.class);
		// A nonzero error code skips persistence and returns the result as parsed, leaving any
		// previously stored user in place.
		if(loginResult.getError()==0){
			User user = loginResult.getUser();
			UserBean userBean = new UserBean(user.getId(), user.getUname(), user.getPassword(), user.getRegType());
			userManager.delete().execute();
			userManager.create(userBean);
		}
		return loginResult;
	}

}
