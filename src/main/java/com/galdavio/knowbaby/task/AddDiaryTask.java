/*
 * Uploads a baby diary entry, made of a File, a user id and text, through ApiClient.addBabyDiary
 * in the background. The reply is parsed into an AddDiaryResult for the result listener. The
 * inputs come in a Params that has to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddDiaryResult;
import com.galdavio.knowbaby.util.JSONUtils;

import java.io.File;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddDiaryTask extends AsyncTask<AddDiaryTask.Params, String, AddDiaryResult> {

    /**
     * Assigned in the constructor from the same Context handed to the base task.
     */
    private ApiClient apiClient = null;

    public AddDiaryTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<AddDiaryResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Only params[0] is read, so an empty call throws ArrayIndexOutOfBoundsException; exceptions
     * from the call or the parse leave through the throws clause.
     */
    @Override
    public AddDiaryResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        // The int userId is turned into a string, so 5 becomes "5"; the File goes first, matching
        // the Params constructor order.
        String result = apiClient.addBabyDiary(param.file, String.valueOf(param.userId), param.content);
        return JSONUtils.fromJson(result, AddDiaryResult.class);
    }

    /**
     * Inner class, created as task.new Params(file, userId, content); the fields are declared in a
     * different order from the constructor arguments.
     */
    public class Params {
        private int userId;
        private String content;
        private File file;

        public Params(File file,int userId,String content) {
            this.userId = userId;
            this.content = content;
            this.file = file;
        }
    }
}
