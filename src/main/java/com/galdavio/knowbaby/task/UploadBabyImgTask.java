/*
 * Uploads an image file for a baby in the background and parses the server's JSON reply into an
 * UploadBabyImgResult. The File goes to the API client as is, with no check here that it exists or
 * can be read.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.UploadBabyImgResult;
import com.galdavio.knowbaby.util.JSONUtils;

import java.io.File;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class UploadBabyImgTask extends
		AsyncTask<UploadBabyImgTask.Params, String, UploadBabyImgResult> {

	private ApiClient apiClient;

	public UploadBabyImgTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<UploadBabyImgResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public UploadBabyImgResult executeInBackground(Params... args)
			throws Exception {
		UploadBabyImgTask.Params param = args[0];
		// The API method takes the file first and the baby id second, the reverse of the Params
		// constructor.
		String result=apiClient.uploadBabyImg(param.file, param.babyId);
		
		return JSONUtils.fromJson(result, UploadBabyImgResult.class);
	}

	/**
	 * An inner class, so it is created as task.new Params(babyId, file).
	 */
	public class Params {
		private int babyId;
		private File file;
		
		public Params(int babyId, File file) {
			this.babyId=babyId;
			this.file=file;
		}

	}

}
