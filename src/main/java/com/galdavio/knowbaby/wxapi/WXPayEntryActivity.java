/*
 * Activity that receives payment results through the WeChat SDK: it shows a result screen and
 * hands its launching intent to IWXAPI, which calls back onResp. onNewIntent forwards later
 * intents through the same api, so a reused instance still gets results. A payment response shows
 * a success or failure toast and opens MallMain.
 */
package com.galdavio.knowbaby.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.ui.MallMain;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 类描述：微信支付结果回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	private NavBar navBar;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixin_pay_result);
        navBar = (NavBar)findViewById(R.id.navbar);
        navBar.setTitle("微信支付结果");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls in step with the newest result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("temp", "onPayFinish, errCode = " + resp.errCode);

		// 5: pay-by-WeChat response
		if(resp.getType() == 5){
            String resultStr = "";
			// Only errCode 0 counts as success; every other code reports failure.
			if(resp.errCode == 0){
                resultStr = "支付成功！";
			}else{
                resultStr = "支付失败！";
			}
            ToastUtil.createToast(this, "支付结果："+resultStr, 0);
            UIHelper.showOtherActivy(this,MallMain.class);
		}
	}

}
