/*
 * Base for screens needing a login: on create, if no user is logged in it shows a toast and calls
 * UIHelper.goLogin, then returns normally.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.util.ToastUtil;

public class BaseLoginedActivity extends BaseActivity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppContext.getInstance().isLogined()) {
			ToastUtil.createToast(this, "请重新登录", Toast.LENGTH_SHORT);
			UIHelper.goLogin(BaseLoginedActivity.this);
		}
		
	}

}
