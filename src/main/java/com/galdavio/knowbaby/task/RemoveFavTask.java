/*
 * Sends userId and knowledgeId, both strings, from the first Params to ApiClient.RemoveFav in the
 * background. The JSON reply is parsed into a RemoveFavResult with JSONUtils.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.RemoveFavResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class RemoveFavTask extends AsyncTask<RemoveFavTask.Params, String, RemoveFavResult> {
    private ApiClient apiClient;

    public RemoveFavTask(Context ctx,
                         AsyncTaskProgressListener progressListener,
                         AsyncTaskResultListener<RemoveFavResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public RemoveFavResult executeInBackground(Params... params)
            throws Exception {
        // Only index 0 is read, so extra Params are ignored and an empty call throws
        // ArrayIndexOutOfBoundsException.
        Params param=params[0];
        String result = apiClient.RemoveFav(param.userId,param.knowledgeId);
        return JSONUtils.fromJson(result, RemoveFavResult.class);
    }

    /**
     * Non-static inner class, so it must be built from a task instance as task.new Params(userId,
     * knowledgeId). Both ids are Strings, so keep them in that order.
     */
    public class Params {
        private String userId;
        private String knowledgeId;

        public Params(String userId, String knowledgeId) {
            this.userId = userId;
            this.knowledgeId = knowledgeId;
        }
    }
}
