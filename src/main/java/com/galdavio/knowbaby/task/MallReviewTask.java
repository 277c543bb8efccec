/*
 * Submits one review through ApiClient.mallReviewAdd in the background. It sends orderid, userid,
 * type and content from the first Params in that order and parses the JSON reply into a
 * MallReviewResult with JSONUtils. Network and parsing exceptions are not caught here and leave
 * the method.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.MallReviewResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallReviewTask extends
        AsyncTask<MallReviewTask.Params, String, MallReviewResult> {
    private ApiClient apiClient;

    public MallReviewTask(Context ctx,
                          AsyncTaskProgressListener progressListener,
                          AsyncTaskResultListener<MallReviewResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public MallReviewResult executeInBackground(Params... params)
            throws Exception {
        // Only the first Params is used; calling with none throws ArrayIndexOutOfBoundsException.
        Params param=params[0];
        String result=apiClient.mallReviewAdd(param.orderid,param.userid,param.type,param.content);
        return JSONUtils.fromJson(result,MallReviewResult.class);
    }

    /**
     * Non-static inner class, so instances come from task.new Params(...).
     */
    public class Params {
        private int orderid;
        private int userid;
        /**
         * Held as a float and passed to mallReviewAdd as given, with no range check here.
         */
        private float type;
        private String content;
        public Params(int orderid, int userid, float type, String content) {
            this.orderid = orderid;
            this.userid = userid;
            this.type = type;
            this.content = content;
        }
    }


}
