// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory) and for WeChat's pay on the phone.
// sendReq(PayReq) opens the app's wxapi.WXPayEntryActivity with the prepay id, as WeChat returns to the app;
// handleIntent there answers errCode 0 only if markPaid(prepayId) was called (a test paying), else -2.
// isPaid(prepayId) is WeChat's record, for the backend's pay check too. The installed WeChat reports
// getWXAppSupportAPI() from the system property "wechat.support.api" (default 570425345, pay supported).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WXAPIFactory {
	private static final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());

	public static void markPaid(String prepayId) {
		paid.add(prepayId);
	}

	public static boolean isPaid(String prepayId) {
		return paid.contains(prepayId);
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				// Registers nothing; the SDK's registerApp registers the id with WeChat.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				String pkg = context.getPackageName();
				context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("_wxapi_command_type", 5)
						.putExtra("_wxapi_payresp_prepayid", ((PayReq) req).prepayId));
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return Integer.getInteger("wechat.support.api", 570425345);
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.getIntExtra("_wxapi_command_type", 0) != 5) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
				// -2 is the SDK's ERR_USER_CANCEL, so an unpaid prepay id reads as the user
				// cancelling.
				resp.errCode = isPaid(resp.prepayId) ? 0 : -2;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
