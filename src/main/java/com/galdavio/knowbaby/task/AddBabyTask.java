/*
 * Registers a baby for a user by passing nine string fields to ApiClient.registerBaby in the
 * background. The JSON reply is parsed into an AddBabyResult, which the base task hands to the
 * result listener given to the constructor. Params carries the inputs and has to be created from a
 * task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddBabyResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddBabyTask extends AsyncTask<AddBabyTask.Params, String, AddBabyResult> {

    /**
     * Set once in the constructor from the task's Context and used by every background run of this
     * instance.
     */
    private ApiClient apiClient = null;

    public AddBabyTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<AddBabyResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Runs off the UI thread; API and parsing exceptions are not caught here and leave through the
     * throws clause.
     */
    @Override
    public AddBabyResult executeInBackground(Params... params) throws Exception {
        // Only params[0] is used. An empty call throws ArrayIndexOutOfBoundsException.
        Params param = params[0];
        // The fields are passed in constructor order, so swapping two string arguments in the
        // Params constructor still compiles but sends the wrong values.
        String result = apiClient.registerBaby(param.userId,param.name,param.birthday,param.sex,param.province,param.city,param.county,param.address,param.doc_name);
        return JSONUtils.fromJson(result, AddBabyResult.class);
    }

    /**
     * Inner, not static, so it needs an enclosing task, as in task.new Params(...); all nine
     * values are plain strings with no checks.
     */
    public class Params {
        private String userId;
        private String name;
        private String birthday;
        private String sex;
        private String province;
        private String city;
        private String county;
        private String address;
        private String doc_name;

        public Params(String userId,String name,String birthday,String sex,String province,String city,String county,String address,String doc_name) {
            this.userId = userId;
            this.name = name;
            this.birthday = birthday;
            this.sex = sex;
            this.province = province;
            this.city = city;
            this.county = county;
            this.address = address;
            this.doc_name = doc_name;
        }
    }
}
