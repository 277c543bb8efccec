/*
 * Requests a LotteryResult for one user off the UI thread. The constructor builds an ApiClient
 * from the context. executeInBackground passes the userId from the first Params to
 * ApiClient.Lottery and parses the returned JSON string with JSONUtils. The parsed object is
 * returned to the base AsyncTask, which received both listeners in the constructor.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.LotteryResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class LotteryTask extends
        AsyncTask<LotteryTask.Params, String, LotteryResult> {
    /**
     * Built in the constructor from the task's context and used by executeInBackground.
     */
    private ApiClient apiClient;

    public LotteryTask(Context ctx,
                             AsyncTaskProgressListener progressListener,
                             AsyncTaskResultListener<LotteryResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public LotteryResult executeInBackground(Params... params)
            throws Exception {
        // Only the first Params is read and any extra ones are ignored; calling with none throws
        // ArrayIndexOutOfBoundsException.
        Params param=params[0];
        String result = apiClient.Lottery(param.userId);
        return JSONUtils.fromJson(result, LotteryResult.class);
    }

    /**
     * Params is a non-static inner class, so callers must create it through a task instance, as
     * task.new Params(userId).
     */
    public class Params {
        private String userId;

        public Params(String userId) {
            this.userId = userId;

        }
    }
}
