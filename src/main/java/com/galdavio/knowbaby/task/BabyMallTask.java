/*
 * Loads the baby mall data from ApiClient.getBaybyMall in the background and parses it into a
 * BabyMallResult for the result listener. Unlike the other tasks, it takes no input values.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.BabyMallResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class BabyMallTask extends AsyncTask<BabyMallTask.Params, String, BabyMallResult> {

    /**
     * Created in the constructor from the task's Context.
     */
    private ApiClient apiClient = null;

    public BabyMallTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<BabyMallResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * The params array is never read, so the task can run with no arguments without an
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public BabyMallResult executeInBackground(Params... params) throws Exception {
        String result = apiClient.getBaybyMall();
        BabyMallResult babyMallResult = JSONUtils.fromJson(result, BabyMallResult.class);
        return babyMallResult;
    }

    /**
     * Has no fields or constructor and is not used by executeInBackground.
     */
    public class Params {

    }
}
