/*
 * Files a refund request for a mall order by sending a type id, an order id and text to
 * ApiClient.addMallRefund in the background. The reply is parsed into an AddMallRefundResult for
 * the result listener. The inputs come in a Params that has to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddMallRefundResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddMallRefundTask extends AsyncTask<AddMallRefundTask.Params, String, AddMallRefundResult> {

    /**
     * Created once in the constructor from the task's Context.
     */
    private ApiClient apiClient = null;

    public AddMallRefundTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<AddMallRefundResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Exceptions from the API call or from JSON parsing are not caught here and leave through the
     * throws clause.
     */
    @Override
    public AddMallRefundResult executeInBackground(Params... params) throws Exception {
        // Only params[0] is used. An empty call throws ArrayIndexOutOfBoundsException.
        Params param = params[0];
        // The two int ids go through as ints, in the same order as the Params constructor.
        String result = apiClient.addMallRefund(param.typeid,param.orderid,param.content);
        AddMallRefundResult addMallRefundResult = JSONUtils.fromJson(result, AddMallRefundResult.class);
        return addMallRefundResult;
    }

    /**
     * Inner, not static: build it as task.new Params(typeid, orderid, content). Both ids are
     * primitives and cannot be null.
     */
    public class Params {
        private int typeid;
        private int orderid;
        private String content;

        public Params(int typeid,int orderid,String content) {
            this.typeid = typeid;
            this.orderid = orderid;
            this.content = content;
        }
    }
}
