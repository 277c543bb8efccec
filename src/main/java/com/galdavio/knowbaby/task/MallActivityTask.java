/*
 * Loads one page of results from ApiClient.mallActivityList in the background. executeInBackground
 * takes page and pageSize from the first Params, passes them in that order, and turns the JSON
 * reply into a MallActivityResult through JSONUtils. The ApiClient is built from the context
 * passed to the constructor, which also hands both listeners to the base AsyncTask.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.MallActivityResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallActivityTask extends AsyncTask<MallActivityTask.Params, String, MallActivityResult> {

    private static final String TAG = "MallActivityTask";
    private ApiClient apiClient;

    public MallActivityTask(Context ctx,
                            AsyncTaskProgressListener progressListener,
                            AsyncTaskResultListener<MallActivityResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public MallActivityResult executeInBackground(Params... params) throws Exception {
        // Only params[0] is used, so an empty call fails with ArrayIndexOutOfBoundsException.
        Params param = params[0];
        String result = apiClient.mallActivityList(param.page, param.pageSize);
        return JSONUtils.fromJson(result, MallActivityResult.class);
    }

    public class Params {
        private int page;
        private int pageSize;

        public Params(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
