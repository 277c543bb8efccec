// Stand-in for the Umeng social SDK's SSO handler (com.umeng.socialize.controller.UMSsoHandler).
package com.umeng.socialize.controller;

import android.content.Intent;

public interface UMSsoHandler {
	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
