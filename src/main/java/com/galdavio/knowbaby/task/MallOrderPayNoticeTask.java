package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * Sends a payment notice for one order number to the API.
 */
public class MallOrderPayNoticeTask extends
        AsyncTask<MallOrderPayNoticeTask.Params, String, MallOrderPayNoticeTask> {
    private ApiClient apiClient;

    public MallOrderPayNoticeTask(
            Context ctx,
            AsyncTaskProgressListener progressListener,
            AsyncTaskResultListener<MallOrderPayNoticeTask> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public MallOrderPayNoticeTask executeInBackground(Params... params)
            throws Exception {
        // Only the first Params is read, and an empty call throws ArrayIndexOutOfBoundsException.
        Params p=params[0];
        String result=apiClient.mallOrderPayNotice(p.orderNumber);
        return JSONUtils.fromJson(result,MallOrderPayNoticeTask.class);
    }

    /**
     * Non-static inner class, created via task.new Params(orderNumber).
     */
    public class Params {
        private String orderNumber;

        public Params(String orderNumber) {
            this.orderNumber = orderNumber;
        }
    }
}
