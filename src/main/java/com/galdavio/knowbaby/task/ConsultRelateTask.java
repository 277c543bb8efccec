/*
 * Fetches one page of consult entries related to a user through ApiClient.Consult_Related in the
 * background. The reply is parsed into the same ConsultListResult type that the plain consult list
 * uses. The inputs come in a Params that has to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.ConsultListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class ConsultRelateTask extends AsyncTask<ConsultRelateTask.Params, String, ConsultListResult> {

    /**
     * Set in the constructor from the task's Context before any run.
     */
    private ApiClient apiClient = null;

    public ConsultRelateTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<ConsultListResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Reads only params[0]; an empty call throws ArrayIndexOutOfBoundsException, and request or
     * parse failures are not caught here.
     */
    @Override
    public ConsultListResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        // userId, page and pageSize go through as strings in constructor order, with no checks.
        String result = apiClient.Consult_Related(param.userId,param.page,param.pageSize);
        ConsultListResult consultListResult = JSONUtils.fromJson(result, ConsultListResult.class);
        return consultListResult;
    }

    /**
     * Inner, not static, so it is created as task.new Params(...); it has the same shape as the
     * plain consult list's parameters.
     */
    public class Params {
        private String userId;
        private String page;
        private String pageSize;


        public Params(String userId,String page,String pageSize) {
            this.userId = userId;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
