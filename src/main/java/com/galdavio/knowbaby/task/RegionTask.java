/*
 * Sends uname, password and recommend from the first Params to ApiClient.register in the
 * background and parses the JSON reply into a RegisterResult with JSONUtils. The three strings are
 * passed in that order with no checks, so null or empty values reach ApiClient unchanged.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.RegisterResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class RegionTask extends
        AsyncTask<RegionTask.Params, String, RegisterResult> {
    private ApiClient apiClient;

    public RegionTask(Context ctx,
            AsyncTaskProgressListener progressListener,
            AsyncTaskResultListener<RegisterResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public RegisterResult executeInBackground(Params... params)
            throws Exception {
        // Only params[0] is read; an empty call throws ArrayIndexOutOfBoundsException.
        Params param=params[0];
        String result = apiClient.register(param.uname, param.password,param.recommend);
        return JSONUtils.fromJson(result, RegisterResult.class);
    }

    /**
     * Non-static inner class, so it is built through a task instance as task.new Params(uname,
     * password, recommend).
     */
    public class Params {
        private String uname;
        private String password;
        private String recommend;
        public Params(String uname, String password, String recommend) {
            this.uname = uname;
            this.password = password;
            this.recommend = recommend;
        }
    }
}
