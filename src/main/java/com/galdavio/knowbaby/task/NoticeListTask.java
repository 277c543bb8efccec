/*
 * Requests one page of notices from ApiClient.getAllNotice, using page and pageSize from the first
 * Params, and parses the JSON reply into a NoticeResult with JSONUtils. NoticeTask also returns
 * NoticeResult but calls getNewNotice, so listeners for both tasks receive the same type.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.NoticeResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class NoticeListTask extends AsyncTask<NoticeListTask.Params, String, NoticeResult> {
    private ApiClient apiClient;

    public NoticeListTask(Context ctx,
                      AsyncTaskProgressListener progressListener,
                      AsyncTaskResultListener<NoticeResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public NoticeResult executeInBackground(Params... params) throws Exception {
        // Only params[0] is read, so calling with no Params throws ArrayIndexOutOfBoundsException.
        Params param = params[0];
        String result = apiClient.getAllNotice(param.page, param.pageSize);
        return JSONUtils.fromJson(result, NoticeResult.class);
    }

    public class Params {
        private int page;
        private int pageSize;

        public Params(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
