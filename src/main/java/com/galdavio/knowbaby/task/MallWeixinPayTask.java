/*
 * Calls ApiClient.mallWeixinPay in the background with size, goodsName, price and orderNumber from
 * the first Params, in that order. The other tasks parse their replies with JSONUtils, but this
 * one stores the reply string unchanged in a new MallWeixinPayResult through setResult. Any
 * decoding of that string is therefore left to MallWeixinPayResult or to whoever reads it.
 */
package com.galdavio.knowbaby.task;

import android.content.Context;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.MallWeixinPayResult;

import org.droidparts.task.AsyncTask;
import org.droidparts.task.listener.AsyncTaskProgressListener;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallWeixinPayTask  extends
        AsyncTask<MallWeixinPayTask.Params, String, MallWeixinPayResult> {
    private ApiClient apiClient;

    public MallWeixinPayTask(
            Context ctx ,
            AsyncTaskProgressListener progressListener,
            AsyncTaskResultListener<MallWeixinPayResult> resultListener) {
        super(ctx, progressListener, resultListener);
        apiClient = new ApiClient(ctx);
    }

    @Override
    public MallWeixinPayResult executeInBackground(Params... params)
            throws Exception {
        Params param= params[0];
        String result = apiClient.mallWeixinPay(param.size,param.goodsName,param.price,param.orderNumber);
        // No JSON parsing happens, so a malformed reply does not throw here; only the request
        // itself can.
        MallWeixinPayResult payResult=new MallWeixinPayResult();
        payResult.setResult(result);
        return payResult;
    }

    public class Params{
        private String size;
        private String goodsName;
        /**
         * The price is a float and goes straight to mallWeixinPay with no rounding or formatting
         * here.
         */
        private float price;
        private String orderNumber;

        public Params(String size,String goodsName,float price,String orderNumber){
            this.size=size;
            this.goodsName=goodsName;
            this.price = price;
            this.orderNumber = orderNumber;
        }
    }
}
