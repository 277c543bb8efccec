/*
 * Requests one page of orders for a user from ApiClient.mallOrderList. The first Params carries
 * user_id, page and pageSize, and the JSON reply is parsed into a MallOrderListResult with
 * JSONUtils. The constructor wires the context and both listeners into the base AsyncTask and
 * builds the ApiClient.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.MallOrderListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallOrderListTask extends
        AsyncTask<MallOrderListTask.Params, String, MallOrderListResult> {
    private ApiClient apiClient;

    public MallOrderListTask(
            Context ctx,
            AsyncTaskProgressListener progressListener,
            AsyncTaskResultListener<MallOrderListResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);

    }

    @Override
    public MallOrderListResult executeInBackground(Params... params)
            throws Exception {
        Params param = params[0];
        // The order matters: user id first, then page, then page size. All three are plain ints,
        // so they are easy to swap without a compile error.
        String result = apiClient.mallOrderList(param.user_id, param.page,
                param.pageSize);
        return JSONUtils.fromJson(result, MallOrderListResult.class);
    }

    /**
     * Non-static inner class, so build it via task.new Params(...).
     */
    public class Params {
        private int user_id;
        private int page;
        private int pageSize;

        public Params(int user_id, int page, int pageSize) {
            this.user_id = user_id;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
