/*
 * Sends a password-recovery request in the background: Params holds an email, a baby name and a
 * phone number, which executeInBackground forwards unchanged to ApiClient.forgotPassword before
 * parsing the JSON reply into a ForgotPasswordResult for the result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.ForgotPasswordResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class ForgotPasswordTask extends
		AsyncTask<ForgotPasswordTask.Params, String, ForgotPasswordResult> {

	private ApiClient apiClient;

	public ForgotPasswordTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<ForgotPasswordResult> resultListener) {
		super(ctx, progressListener, resultListener);
		apiClient = new ApiClient(ctx);
	}

	/**
	 * Inner, non-static class, so it is created from a task instance, as task.new Params(email,
	 * name, phone); the order email, baby name, phone is the order forwarded to the API.
	 */
	public class Params {
		private String email;
		private String babyname;
		private String phone;

		public Params(String email, String babyname, String phone) {
			this.email = email;
			this.babyname = babyname;
			this.phone = phone;
		}

	}

	@Override
	public ForgotPasswordResult executeInBackground(Params... params)
			throws Exception {
		Params param = params[0];
		String result = apiClient.forgotPassword(param.email, param.babyname,
				param.phone);
		ForgotPasswordResult forgotPasswordResult = JSONUtils.fromJson(result,
				ForgotPasswordResult.class);
		return forgotPasswordResult;
	}

}
