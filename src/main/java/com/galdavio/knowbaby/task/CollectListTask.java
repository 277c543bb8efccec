/*
 * Fetches one page of a user's collected items through ApiClient.collectList in the background.
 * The reply is parsed into a KnowledgeListResult, not a collect-specific type, and goes to the
 * result listener. The inputs come in a Params that has to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.KnowledgeListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class CollectListTask extends AsyncTask<CollectListTask.Params, String, KnowledgeListResult> {

    /**
     * Set once in the constructor from the task's Context.
     */
    private ApiClient apiClient = null;

    public CollectListTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<KnowledgeListResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Reads only params[0]; an empty call throws ArrayIndexOutOfBoundsException, and failures are
     * not caught here.
     */
    @Override
    public KnowledgeListResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        // All three values are passed as ints with no range check; for example, page 1 and
        // pageSize 10 go through unchanged.
        String result = apiClient.collectList(param.userId,param.page,param.pageSize);
        KnowledgeListResult knowledgeListResult = JSONUtils.fromJson(result, KnowledgeListResult.class);
        return knowledgeListResult;
    }

    /**
     * Inner, not static, so it is built as task.new Params(userId, page, pageSize).
     */
    public class Params {
        private int userId;
        private int page;
        private int pageSize;


        public Params(int userId,int page,int pageSize) {
            this.userId = userId;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
