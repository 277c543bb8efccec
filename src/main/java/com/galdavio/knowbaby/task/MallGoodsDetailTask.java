/*
 * Sends Params.activityid to ApiClient.mallActivityGoodsDetail in the background and converts the
 * returned JSON text into a MallActivityGoodsResult with JSONUtils. The ApiClient is created in
 * the constructor from the same context that is given to the base AsyncTask.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.MallActivityGoodsResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallGoodsDetailTask extends
        AsyncTask<MallGoodsDetailTask.Params, String, MallActivityGoodsResult> {
    private ApiClient apiClient;

    public MallGoodsDetailTask(Context ctx,
                               AsyncTaskProgressListener progressListener,
                               AsyncTaskResultListener<MallActivityGoodsResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public MallActivityGoodsResult executeInBackground(Params... params)
            throws Exception {
        Params param = params[0];
        String result = apiClient.mallActivityGoodsDetail(param.activityid);
        return JSONUtils.fromJson(result, MallActivityGoodsResult.class);
    }

    /**
     * Because it is a non-static inner class, Params can only be made from a task instance, for
     * example task.new Params(activityid).
     */
    public class Params {
        private int activityid;

        public Params(int activityid) {
            this.activityid = activityid;
        }
    }
}
