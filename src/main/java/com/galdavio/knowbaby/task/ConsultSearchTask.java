/*
 * Searches consult entries by keyword, one page at a time, through ApiClient.Consult_Search in the
 * background. The reply is parsed into the shared ConsultListResult type and goes to the result
 * listener. The keyword and paging values come in a Params that has to be created from a task
 * instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.ConsultListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class ConsultSearchTask extends AsyncTask<ConsultSearchTask.Params, String, ConsultListResult> {

    /**
     * Created in the constructor from the task's Context.
     */
    private ApiClient apiClient = null;

    public ConsultSearchTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<ConsultListResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Only params[0] is read; with no arguments it throws ArrayIndexOutOfBoundsException, and
     * exceptions pass out through the throws clause.
     */
    @Override
    public ConsultListResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        // The keyword is passed as given, with no trimming or empty check, so an empty keyword
        // still reaches the API.
        String result = apiClient.Consult_Search(param.keyword,param.page,param.pageSize);
        ConsultListResult consultListResult = JSONUtils.fromJson(result, ConsultListResult.class);
        return consultListResult;
    }

    /**
     * Inner class, so it must be built from a task instance as task.new Params(keyword, page,
     * pageSize).
     */
    public class Params {
        private String keyword;
        private String page;
        private String pageSize;


        public Params(String keyword,String page,String pageSize) {
            this.keyword = keyword;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
