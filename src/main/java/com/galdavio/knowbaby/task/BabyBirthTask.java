/*
 * Requests birth data for one user through ApiClient.babyBirthZsjf in the background. The reply is
 * parsed into a BabyBirthResult, which goes to the result listener given to the constructor. The
 * user id comes in a single-field Params that has to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.BabyBirthResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class BabyBirthTask extends AsyncTask<BabyBirthTask.Params, String, BabyBirthResult> {

    /**
     * Created in the constructor from the same Context the base task receives.
     */
    private ApiClient apiClient = null;

    public BabyBirthTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<BabyBirthResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Exceptions from the API call or from parsing are not caught here and leave through the
     * throws clause.
     */
    @Override
    public BabyBirthResult executeInBackground(Params... params) throws Exception {
        // Only params[0] is read. An empty call throws ArrayIndexOutOfBoundsException.
        Params param = params[0];
        // The user id is passed as a primitive int, so it can never be null.
        String result = apiClient.babyBirthZsjf(param.userId);
        BabyBirthResult babyBirthResult = JSONUtils.fromJson(result, BabyBirthResult.class);
        return babyBirthResult;
    }

    /**
     * Inner class, so a task instance is needed: task.new Params(userId).
     */
    public class Params {
        private int userId;

        public Params(int userId) {
            this.userId = userId;
        }
    }
}
