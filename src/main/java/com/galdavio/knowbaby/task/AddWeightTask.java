/*
 * Records a weight for a baby with ApiClient.addWeight in the background. The reply is parsed into
 * an AddWeightResult, which the base task hands to the result listener. The baby id and weight
 * come in a Params that has to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddWeightResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddWeightTask extends AsyncTask<AddWeightTask.Params, String, AddWeightResult> {

    /**
     * Created from the Context in the constructor, before any background run can use it.
     */
    private ApiClient apiClient = null;

    public AddWeightTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<AddWeightResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Runs off the UI thread; request and parse exceptions are not caught here.
     */
    @Override
    public AddWeightResult executeInBackground(Params... params) throws Exception {
        // Only params[0] is used. An empty call throws ArrayIndexOutOfBoundsException.
        Params param = params[0];
        // The weight is passed as a string with no numeric parsing, so a value such as "3.5"
        // reaches the API as text.
        String result = apiClient.addWeight(param.babyId,param.weight);
        return JSONUtils.fromJson(result, AddWeightResult.class);
    }

    /**
     * Inner class, so it must be built as task.new Params(babyId, weight).
     */
    public class Params {
        private String babyId;
        private String weight;


        public Params(String babyId,String weight) {
            this.babyId = babyId;
            this.weight = weight;
        }

    }
}
