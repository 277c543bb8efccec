/*
 * Fetches notices in the background through ApiClient.getNewNotice and parses the JSON reply into
 * a NoticeResult with JSONUtils.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.NoticeResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class NoticeTask extends AsyncTask<NoticeTask.Params, String, NoticeResult> {
    private ApiClient apiClient;

    public NoticeTask(Context ctx,
                         AsyncTaskProgressListener progressListener,
                         AsyncTaskResultListener<NoticeResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public NoticeResult executeInBackground(Params... params) throws Exception {
        String result = apiClient.getNewNotice();
        return JSONUtils.fromJson(result, NoticeResult.class);
    }

    /**
     * Has no fields; it only fills the task's parameter type.
     */
    public class Params {

    }
}
