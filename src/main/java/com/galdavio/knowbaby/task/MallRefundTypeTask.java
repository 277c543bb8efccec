/*
 * Fetches refund types in the background through ApiClient.getMallRefundType and parses the JSON
 * reply into a MallRefundTypeResult with JSONUtils.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.MallRefundTypeResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallRefundTypeTask extends AsyncTask<String, String, MallRefundTypeResult> {
    private ApiClient apiClient;

    public MallRefundTypeTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<MallRefundTypeResult> resultListener) {
        // Both listeners go to the base AsyncTask, and the ApiClient is built from the same
        // context.
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public MallRefundTypeResult executeInBackground(String... params) throws Exception {
        String result=apiClient.getMallRefundType();
        return JSONUtils.fromJson(result,MallRefundTypeResult.class);
    }
}
