/*
 * Sends base_id from the first Params to ApiClient.ReadCount in the background. The raw reply is
 * printed to standard output, and then JSONUtils parses it into a ReadCountResult.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.ReadCountResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class ReadCountTask extends
        AsyncTask<ReadCountTask.Params, String, ReadCountResult> {
    private ApiClient apiClient;

    public ReadCountTask(Context ctx,
                                   AsyncTaskProgressListener progressListener,
                                   AsyncTaskResultListener<ReadCountResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public ReadCountResult executeInBackground(Params... params)
            throws Exception {
        // An empty params array throws ArrayIndexOutOfBoundsException before any request is made.
        Params param=params[0];
        String result = apiClient.ReadCount(param.base_id);
        // Printing happens before parsing, so the raw reply still appears in the output even when
        // fromJson then throws.
        System.out.println(result);
        return JSONUtils.fromJson(result, ReadCountResult.class);
    }

    /**
     * Non-static inner class, so it is created as task.new Params(base_id).
     */
    public class Params {
        private String base_id;
        public Params(String base_id) {
            this.base_id = base_id;

        }
    }
}
