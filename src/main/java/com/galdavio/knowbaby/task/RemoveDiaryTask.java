/*
 * Sends one diary_id to ApiClient.RemoveDiary in the background and parses the JSON reply with
 * JSONUtils. The reply is read into RemoveWeightResult rather than a diary-specific type, so
 * listeners of this task receive that type.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.RemoveWeightResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class RemoveDiaryTask extends
        AsyncTask<RemoveDiaryTask.Params, String, RemoveWeightResult> {
    private ApiClient apiClient;

    public RemoveDiaryTask(Context ctx,
                          AsyncTaskProgressListener progressListener,
                          AsyncTaskResultListener<RemoveWeightResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public RemoveWeightResult executeInBackground(Params... params)
            throws Exception {
        // Only the first Params is read, so calling with none throws
        // ArrayIndexOutOfBoundsException.
        Params param=params[0];
        String result = apiClient.RemoveDiary(param.diary_id);
        return JSONUtils.fromJson(result, RemoveWeightResult.class);
    }

    /**
     * Create it as task.new Params(diary_id), since it is a non-static inner class.
     */
    public class Params {
        private String diary_id;
        public Params( String diary_id) {
            this.diary_id = diary_id;
        }
    }
}
