/*
 * Fetches one page of a user's consult entries through ApiClient.consultList in the background.
 * The reply is parsed into a ConsultListResult for the result listener. The user id and paging
 * values come in a Params that has to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.ConsultListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class ConsultListTask extends AsyncTask<ConsultListTask.Params, String, ConsultListResult> {

    /**
     * Created from the Context in the constructor.
     */
    private ApiClient apiClient = null;

    public ConsultListTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<ConsultListResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Only params[0] is used; with no arguments it throws ArrayIndexOutOfBoundsException, and
     * exceptions leave through the throws clause.
     */
    @Override
    public ConsultListResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        // The paging values are strings and go through as given; a call with "3", "1", "20" sends
        // those three strings unchanged.
        String result = apiClient.consultList(param.userId,param.page,param.pageSize);
        ConsultListResult consultListResult = JSONUtils.fromJson(result, ConsultListResult.class);
        return consultListResult;
    }

    /**
     * Inner class, so it needs a task instance: task.new Params(userId, page, pageSize).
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
