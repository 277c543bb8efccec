/*
 * Sends one new address for a user through ApiClient on the task's background thread and parses
 * the reply into an AddAddressResult. The caller builds a Params from an instance of this task and
 * passes it in when the task runs. The parsed object then goes to the result listener given to the
 * constructor.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddAddressResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddAddressTask extends AsyncTask<AddAddressTask.Params, String, AddAddressResult> {

    /**
     * Built in the constructor from the same Context the base task receives, so it is ready before
     * any background run.
     */
    private ApiClient apiClient = null;

    public AddAddressTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<AddAddressResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Reads only params[0]; a call with no Params throws ArrayIndexOutOfBoundsException, and
     * errors from the API call or from parsing are not caught here but leave through the throws
     * clause.
     */
    @Override
    public AddAddressResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        // The eight fields go to addAddress in the same order as the Params constructor arguments,
        // all as strings without checks.
        String result = apiClient.addAddress(param.userId, param.name, param.tel, param.province, param.city, param.county,param.address,param.zipcode);
        AddAddressResult addAddressResult = JSONUtils.fromJson(result, AddAddressResult.class);
        return addAddressResult;
    }

    /**
     * Non-static inner class, so it can only be created from a task instance, for example task.new
     * Params(...); the outer class may read its private fields directly under Java's nesting
     * rules.
     */
    public class Params {
        private String userId;
        private String name;
        private String tel;
        private String province;
        private String city;
        private String county;
        private String address;
        private String zipcode;

        public Params(String userId,String name,String tel,String province,String city,String county,String address,String zipcode) {
            this.userId = userId;
            this.name = name;
            this.tel = tel;
            this.province = province;
            this.city = city;
            this.county = county;
            this.address = address;
            this.zipcode = zipcode;
        }
    }
}
