/*
 * Updates a mall order in the background. The order id, address id, payment type, review text and
 * size go to the API, and the reply is parsed into an UpdateMallOrderResult for the result
 * listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.UpdateMallOrderResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class UpdateMallOrderTask extends
		AsyncTask<UpdateMallOrderTask.Params, String, UpdateMallOrderResult> {

	private ApiClient apiClient;

	public UpdateMallOrderTask(
			Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<UpdateMallOrderResult> resultListener) {
		super(ctx, progressListener, resultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public UpdateMallOrderResult executeInBackground(Params... params)
			throws Exception {

		Params param = params[0];
		// The three ints are sent as given with no range check, so a value the caller leaves at 0
		// is sent as 0.
		String result = apiClient.mallOrderUpdate(param.orderId, param.addressid,
				param.payType, param.review,param.size);

		return JSONUtils.fromJson(result, UpdateMallOrderResult.class);
	}

	/**
	 * An inner class built through a task instance. review and size may be null and are forwarded
	 * as such.
	 */
	public class Params {
		private int orderId;
		private int addressid;
		private int payType;
		private String review;
		private String size;

		public Params(int orderId, int addressid, int payType, String review,String size) {
			this.orderId = orderId;
			this.addressid = addressid;
			this.payType = payType;
			this.review = review;
			this.size=size;
		}
	}

}
