/*
 * Sends one order number to ApiClient.mallOrderPayNotice in the background and parses the JSON
 * reply into a SimpleResult with JSONUtils. The orderNumber string from the first Params is passed
 * through with no check, so a null or empty value reaches ApiClient unchanged.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.SimpleResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallOrderPayNoticeTask extends
        AsyncTask<MallOrderPayNoticeTask.Params, String, SimpleResult> {
    private ApiClient apiClient;

    public MallOrderPayNoticeTask(
            Context ctx,
            AsyncTaskProgressListener progressListener,
            AsyncTaskResultListener<SimpleResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public SimpleResult executeInBackground(Params... params)
            throws Exception {
        // Only the first Params is used, so calling with none throws
        // ArrayIndexOutOfBoundsException.
        Params param=params[0];
        String result=apiClient.mallOrderPayNotice(param.orderNumber);
        return JSONUtils.fromJson(result,SimpleResult.class);
    }

    /**
     * Non-static inner class; create it with task.new Params(orderNumber).
     */
    public class Params {
        private String orderNumber;

        public Params(String orderNumber) {
            this.orderNumber = orderNumber;
        }
    }
}
