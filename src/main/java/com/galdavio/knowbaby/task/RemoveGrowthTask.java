/*
 * Sends one id to ApiClient.RemoveGrowth in the background and parses the JSON reply into a
 * SimpleResult with JSONUtils. Exceptions from the request or the parsing are not caught here and
 * leave executeInBackground.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.SimpleResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class RemoveGrowthTask extends
        AsyncTask<RemoveGrowthTask.Params, String, SimpleResult> {
    private ApiClient apiClient;

    public RemoveGrowthTask(Context ctx,
                          AsyncTaskProgressListener progressListener,
                          AsyncTaskResultListener<SimpleResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public SimpleResult executeInBackground(Params... params)
            throws Exception {
        // Only params[0] is read, so calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        Params param=params[0];
        String result = apiClient.RemoveGrowth(param.id);
        return JSONUtils.fromJson(result, SimpleResult.class);
    }

    /**
     * Non-static inner class, so create it with task.new Params(id).
     */
    public class Params {
        private String id;
        public Params(String id) {
            this.id = id;
        }
    }
}
