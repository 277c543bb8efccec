/*
 * Updates a user's email, mobile and location through the API in the background and parses the
 * JSON reply into an UpdateUserResult. Params keeps every value as a String, and nothing is
 * checked before the call.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.UpdateUserResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class UpdateUserTask extends AsyncTask<UpdateUserTask.Params, String, UpdateUserResult> {

	private ApiClient apiClient;

	public UpdateUserTask(Context ctx, AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<UpdateUserResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public UpdateUserResult executeInBackground(UpdateUserTask.Params... args) throws Exception {
		UpdateUserTask.Params param = args[0];
		
		// The API call takes email before mobile, while the constructor takes mobile before email.
		// Because the fields are named, each value still lands in its place, so callers only need
		// to follow the constructor order.
		String result = apiClient.updateUser(param.userId, param.email, param.mobile, param.province, param.city, param.county, param.address);
		return JSONUtils.fromJson(result, UpdateUserResult.class);
		
	}

	/**
	 * An inner class created through a task instance. Its fields are private but readable by the
	 * enclosing task under Java's nested-class access rules.
	 */
	public class Params {
		private String userId; 
		private String mobile; 
		private String email; 
		
		private String province; 
		private String city; 
		private String county; 
		private String address; 

		public Params(String userId, String mobile, String email,
				String province, String city, String county, String address) {
			this.userId = userId;
			this.mobile = mobile;
			this.email = email;
			this.province = province;
			this.city = city;
			this.county = county;
			this.address = address;
		}

	}

}
