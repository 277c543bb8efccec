/*
 * Requests one page of reviews for a user from ApiClient.mallReivewList. executeInBackground
 * passes userId, page and pageSize from the first Params in that order and converts the JSON reply
 * into a MallReviewListResult through JSONUtils. The ApiClient comes from the context given to the
 * constructor, which also hands the listeners to the base AsyncTask.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.MallReviewListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallReviewListTask extends
        AsyncTask<MallReviewListTask.Params, String, MallReviewListResult> {
    private ApiClient apiClient;

    public MallReviewListTask(Context ctx,
                              AsyncTaskProgressListener progressListener,
                              AsyncTaskResultListener<MallReviewListResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public MallReviewListResult executeInBackground(Params... params)
            throws Exception {
        // Only index 0 is read, so an empty params array throws ArrayIndexOutOfBoundsException.
        Params param=params[0];
        String result=apiClient.mallReivewList(param.userId,param.page,param.pageSize);
        return JSONUtils.fromJson(result,MallReviewListResult.class);
    }

    /**
     * Non-static inner class, so create it with task.new Params(userId, page, pageSize).
     */
    public class Params {
        private int userId;
        private int page;
        private int pageSize;

        public Params(int userId, int page, int pageSize) {
            this.userId = userId;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
