/*
 * Fetches one page of a user's diary list in the background: the three ints in Params become
 * decimal strings, are sent through ApiClient.babyDiaryList, and the JSON reply is parsed into a
 * DiaryListResult that the base task hands to its result listener.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.DiaryListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class DiaryListTask extends
		AsyncTask<DiaryListTask.Params, String, DiaryListResult> {
	private ApiClient apiClient;

	public DiaryListTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<DiaryListResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public DiaryListResult executeInBackground(Params... params)
			throws Exception {
		// Only params[0] is used; any extra arguments are ignored, and calling with none throws
		// ArrayIndexOutOfBoundsException.
		Params param = params[0];
		String result = apiClient.babyDiaryList(
				String.valueOf(param.userId), String.valueOf(param.page),
				String.valueOf(param.pageSize));
		DiaryListResult diaryListResult = JSONUtils.fromJson(result,
				DiaryListResult.class);
		return diaryListResult;
	}

	public class Params {
		private int userId;
		private int page;
		private int pageSize;

		public Params(int userId, int page, int pageSize) {
			this.userId = userId;
			this.page = page;
			this.pageSize = pageSize;
		}

	}
}
