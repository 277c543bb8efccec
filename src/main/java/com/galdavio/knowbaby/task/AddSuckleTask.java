/*
 * Records a suckle entry with ApiClient.addSuckle in the background, using an id, start and end
 * times as strings, and an int flag. The reply is parsed into an AddSuckleResult for the result
 * listener. The inputs come in a Params that has to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddSuckleResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddSuckleTask extends AsyncTask<AddSuckleTask.Params, String, AddSuckleResult> {

    /**
     * Built in the constructor from the task's Context.
     */
    private ApiClient apiClient = null;

    public AddSuckleTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<AddSuckleResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Only params[0] is used; an empty call throws ArrayIndexOutOfBoundsException, and exceptions
     * pass out through the throws clause.
     */
    @Override
    public AddSuckleResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        // The time strings go through exactly as given, with no parsing or checks here; flag is
        // passed as an int.
        String result = apiClient.addSuckle(param.id,param.start_time,param.end_time,param.flag);
        return JSONUtils.fromJson(result, AddSuckleResult.class);
    }

    /**
     * Inner, not static, so it needs a task instance: task.new Params(id, start_time, end_time,
     * flag).
     */
    public class Params {
        private String id;
        private String start_time;
        private String end_time;
        private int flag;

        public Params(String id, String start_time, String end_time, int flag) {
            this.id = id;
            this.start_time = start_time;
            this.end_time = end_time;
            this.flag = flag;
        }

    }
}
