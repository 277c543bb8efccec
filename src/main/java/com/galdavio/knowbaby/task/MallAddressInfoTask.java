/*
 * Passes Params.addressid to ApiClient.mallAddressInfo in the background and parses the JSON
 * string it returns into an AddressListResult with JSONUtils. The constructor forwards the context
 * and listeners to the base AsyncTask and builds the ApiClient from the same context.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.AddressListResult;
import com.galdavio.knowbaby.util.JSONUtils;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallAddressInfoTask extends
        AsyncTask<MallAddressInfoTask.Params, String, AddressListResult> {
    private ApiClient apiClient;

    public MallAddressInfoTask(Context ctx,
                               AsyncTaskProgressListener progressListener,
                               AsyncTaskResultListener<AddressListResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public AddressListResult executeInBackground(Params... params)
            throws Exception {
        // Only the first Params is read; with no arguments this throws
        // ArrayIndexOutOfBoundsException.
        Params param = params[0];
        String result = apiClient.mallAddressInfo(param.addressid);
        return JSONUtils.fromJson(result, AddressListResult.class);
    }

    /**
     * Inner, non-static class, so it is created as task.new Params(addressid).
     */
    public class Params {
        private int addressid;

        public Params(int addressid) {
            this.addressid = addressid;
        }
    }
}
