/*
 * Updates a baby's profile through the API on a background task. Name, birthday, sex, province,
 * city, county, address and doc_name are sent with the baby id, all as strings, and the JSON reply
 * becomes an UpdateBabyResult. Nothing is checked or cached here, so null or empty values reach
 * the API call unchanged.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.UpdateBabyResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class UpdateBabyTask extends AsyncTask<UpdateBabyTask.Params, String, UpdateBabyResult> {

	private ApiClient apiClient;

	public UpdateBabyTask(Context ctx, AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<UpdateBabyResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public UpdateBabyResult executeInBackground(UpdateBabyTask.Params... args) throws Exception {
		UpdateBabyTask.Params param = args[0];
		
		// Nine values are passed by position in the order the constructor takes them. Adding a
		// field means changing the constructor, this call and the ApiClient method together.
		String result = apiClient.updateBaby(param.babyId, param.name, param.birthday, param.sex, param.province, param.city, param.county, param.address, param.doc_name);
		return JSONUtils.fromJson(result, UpdateBabyResult.class);
		
	}

	/**
	 * Every field is a String, including babyId, whereas the list and upload tasks in this package
	 * take babyId as an int.
	 */
	public class Params {
		private String babyId; 
		private String name; 
		private String birthday; 
		private String sex; 
		private String province; 
		private String city; 
		private String county; 
		private String address; 
		private String doc_name; 
		
		public Params(String babyId, String name, String birthday,
				String sex, String province, String city, String county,
				String address, String doc_name) {
			this.babyId = babyId;
			this.name = name;
			this.birthday = birthday;
			this.sex = sex;
			this.province = province;
			this.city = city;
			this.county = county;
			this.address = address;
			this.doc_name = doc_name;
		}

		
	}

}
