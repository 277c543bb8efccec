/*
 * Follows the same paging flow as the diary list, narrowed by a date: Params carries user id, page
 * and page size as ints plus year, month and day as strings, all converted with String.valueOf
 * before ApiClient.DiaryList is called, and the reply is parsed into the shared DiaryListResult
 * type.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.DiaryListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class DiarySearchTask extends
		AsyncTask<DiarySearchTask.Params, String, DiaryListResult> {
	private ApiClient apiClient;

	public DiarySearchTask(Context ctx,
			AsyncTaskProgressListener progressListener,
			AsyncTaskResultListener<DiaryListResult> asyncTaskResultListener) {
		super(ctx, progressListener, asyncTaskResultListener);
		apiClient = new ApiClient(ctx);
	}

	@Override
	public DiaryListResult executeInBackground(Params... params)
			throws Exception {
		Params param = params[0];
		// year, month and day are already strings, so String.valueOf only matters for null, which
		// it turns into the text "null" rather than throwing.
		String result = apiClient.DiaryList(String.valueOf(param.userId),
				String.valueOf(param.page), String.valueOf(param.pageSize),
				String.valueOf(param.year), String.valueOf(param.month),
				String.valueOf(param.day));
		DiaryListResult diaryListResult = JSONUtils.fromJson(result,
				DiaryListResult.class);
		return diaryListResult;
	}

	public class Params {
		private int userId;
		private int page;
		private int pageSize;
		private String year;
		private String month;
		private String day;

		public Params(int userId, int page, int pageSize, String year,
				String month, String day) {
			this.userId = userId;
			this.page = page;
			this.pageSize = pageSize;
			this.year = year;
			this.month = month;
			this.day = day;
		}

	}
}
