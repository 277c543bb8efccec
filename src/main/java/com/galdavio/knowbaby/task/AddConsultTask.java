/*
 * Posts a consult question, made of text, a stage id and a File, for a user through ApiClient in
 * the background. The reply is parsed into an AddConsultResult for the result listener. The inputs
 * travel in a Params that has to be created from a task instance.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddConsultResult;
import com.galdavio.knowbaby.util.JSONUtils;

import java.io.File;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddConsultTask extends AsyncTask<AddConsultTask.Params, String, AddConsultResult> {

    /**
     * Created in the constructor from the task's Context.
     */
    private ApiClient apiClient = null;

    public AddConsultTask(Context ctx, AsyncTaskProgressListener progressListener, AsyncTaskResultListener<AddConsultResult> asyncTaskResultListener) {
        super(ctx, progressListener, asyncTaskResultListener);
        apiClient = new ApiClient(ctx);
    }

    /**
     * Reads only params[0]; with no arguments it throws ArrayIndexOutOfBoundsException, and
     * failures are not caught here.
     */
    @Override
    public AddConsultResult executeInBackground(Params... params) throws Exception {
        Params param = params[0];
        // The int ids are turned into text before the call; for example, userId 42 and stageId 3
        // become "42" and "3". The File goes through unchanged.
        String result = apiClient.addConsult(String.valueOf(param.userId),param.content,String.valueOf(param.stageId),param.file);
        AddConsultResult addConsultResult = JSONUtils.fromJson(result, AddConsultResult.class);
        return addConsultResult;
    }

    /**
     * Inner, not static, so it is built as task.new Params(...); note that the constructor takes
     * stageId before content.
     */
    public class Params {
        private int userId;
        private int stageId;
        private String content;
        private File file;

        public Params(int userId,int stageId,String content,File file) {
            this.userId = userId;
            this.stageId = stageId;
            this.content = content;
            this.file = file;
        }
    }
}
