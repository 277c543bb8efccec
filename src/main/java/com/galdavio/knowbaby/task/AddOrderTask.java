/*
 * Places a goods order with ApiClient.orderAdd in the background, using a user id, a goods id, an
 * address id and a quantity. The reply is parsed into an AddOrderResult and goes to the result
 * listener. The inputs come in a Params that has to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddOrderResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddOrderTask extends AsyncTask<AddOrderTask.Params, String, AddOrderResult> {

    /**
     * Set in the constructor from the same Context passed to the base class.
     */
    private ApiClient apiClient = null;

    public AddOrderTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<AddOrderResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Reads only params[0]; with no arguments it throws ArrayIndexOutOfBoundsException, and
     * failures are not caught here.
     */
    @Override
    public AddOrderResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        // The three ids stay strings, while num goes through as an int with no range check, so
        // zero or negative values reach the API unchanged.
        String result = apiClient.orderAdd(param.userId,param.goodsId,param.addressId,param.num);
        AddOrderResult addOrderResult = JSONUtils.fromJson(result, AddOrderResult.class);
        return addOrderResult;
    }

    /**
     * Inner class, so it is created as task.new Params(...) from a task instance.
     */
    public class Params {
        private String userId;
        private String goodsId;
        private String addressId;
        private int num;

        public Params(String userId,String goodsId,String addressId,int num) {
                this.userId = userId;
                this.goodsId = goodsId;
                this.addressId = addressId;
                this.num = num;
        }
    }
}
