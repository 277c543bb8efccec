/*
 * Fetches one page of a user's addresses through ApiClient.addressList in the background. The
 * reply is parsed into an AddressListResult for the result listener. The paging values come in a
 * Params that has to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddressListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddressListTask extends AsyncTask<AddressListTask.Params, String, AddressListResult> {

    /**
     * Set in the constructor from the task's Context.
     */
    private ApiClient apiClient = null;

    public AddressListTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<AddressListResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Reads only params[0]; with no arguments it throws ArrayIndexOutOfBoundsException, and
     * failures leave through the throws clause.
     */
    @Override
    public AddressListResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        // page and pageSize stay strings and are not checked; for example, Params("7", "1", "20")
        // sends exactly "7", "1" and "20".
        String result = apiClient.addressList(param.userId,param.page,param.pageSize);
        return JSONUtils.fromJson(result, AddressListResult.class);
    }

    /**
     * Inner, not static, so it is created as task.new Params(...) from a task instance.
     */
    public class Params {
        private String userId;
        private String page;
        private String pageSize;

        public Params(String userId,String page,String pageSize) {
            this.userId = userId;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
