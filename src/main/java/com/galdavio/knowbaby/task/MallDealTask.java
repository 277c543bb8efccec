/*
 * Requests deal data for one activity id. executeInBackground reads activityId from the first
 * Params, calls ApiClient.mallDealInfo and maps the JSON reply onto MallDealResult through
 * JSONUtils. Nothing is caught here, so any exception from the call or from parsing leaves the
 * method.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.MallDealResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallDealTask extends AsyncTask<MallDealTask.Params, String, MallDealResult> {

    private ApiClient apiClient;

    public MallDealTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<MallDealResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public MallDealResult executeInBackground(Params... params) throws Exception {
        // An empty params array throws ArrayIndexOutOfBoundsException, and further entries are
        // ignored.
        Params param = params[0];
        String result = apiClient.mallDealInfo(param.activityId);
        return JSONUtils.fromJson(result, MallDealResult.class);
    }

    public class Params {
        private int activityId;

        public Params(int activityId) {
            this.activityId = activityId;
        }
    }
}
