/*
 * Adds a knowledge item to a user's collection through ApiClient in the background. The reply is
 * parsed into an AddCollectResult for the result listener. The two ids come in a Params that has
 * to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddCollectResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddCollectTask extends AsyncTask<AddCollectTask.Params, String, AddCollectResult> {

    /**
     * Created from the Context in the constructor before the base task can run.
     */
    private ApiClient apiClient = null;

    public AddCollectTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<AddCollectResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Uses only params[0]; an empty call throws ArrayIndexOutOfBoundsException, and request or
     * parse failures pass out through the throws clause.
     */
    @Override
    public AddCollectResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        String result = apiClient.addCollect(param.userId,param.knowledgeId);
        AddCollectResult addCollectResult = JSONUtils.fromJson(result, AddCollectResult.class);
        return addCollectResult;
    }

    /**
     * Both ids are primitive ints, so they can never be null. Because this class is inner, it
     * needs a task instance: task.new Params(7, 12).
     */
    public class Params {
        private int userId;
        private int knowledgeId;


        public Params(int userId,int knowledgeId) {
            this.userId = userId;
            this.knowledgeId = knowledgeId;
        }

    }
}
