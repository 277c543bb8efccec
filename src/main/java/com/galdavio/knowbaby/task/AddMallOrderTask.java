/*
 * Places a mall order for an activity item in the background: size, quantity, price, address,
 * user, payment type and a review go to ApiClient.mallOrderAdd. The reply is parsed into an
 * AddMallOrderResult, which goes to the result listener. The inputs come in a Params that has to
 * be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddMallOrderResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddMallOrderTask extends AsyncTask<AddMallOrderTask.Params, String, AddMallOrderResult> {
    /**
     * Created in the constructor from the task's Context.
     */
    private ApiClient apiClient = null;

    public AddMallOrderTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<AddMallOrderResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Only params[0] is used; an empty call throws ArrayIndexOutOfBoundsException, and failures
     * propagate through the throws clause.
     */
    @Override
    public AddMallOrderResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        // The arguments follow the Params constructor order, starting with activityid, not the
        // order in which the fields are declared.
        String result = apiClient.mallOrderAdd(param.activityid,param.size,param.num,param.price,param.addressid,param.userid,param.payType,param.review);
        AddMallOrderResult addMallOrderResult = JSONUtils.fromJson(result, AddMallOrderResult.class);
        return addMallOrderResult;
    }

    /**
     * The constructor takes primitive ints and autoboxes them into the Integer fields, so those
     * are never null; price is taken as a Float and can be null.
     */
    public class Params {
        private String size;
        private Integer num;
        private Float price;
        private Integer addressid;
        private Integer activityid;
        private Integer userid;
        private Integer payType;
        private String review;

        public Params(int activityid,String size,int num, Float price,int addressid,int userid,int payType,String review) {
            this.size = size;
            this.num = num;
            this.price = price;
            this.addressid = addressid;
            this.activityid = activityid;
            this.userid = userid;
            this.payType = payType;
            this.review = review;
        }
    }
}
