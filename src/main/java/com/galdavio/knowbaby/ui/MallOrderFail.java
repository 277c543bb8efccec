/*
 * Shows the order-failure screen: onPreInject attaches its layout and onCreate sets the title. A
 * tap on the textView3 label is routed to onClick through click=true and returns to the main
 * screen via UIHelper.showMain.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;

public class MallOrderFail extends BaseActivity implements View.OnClickListener{
	
	@InjectView(id = R.id.navbar)
	private NavBar navBar;
	@InjectView(id = R.id.textView3,click=true)
	private TextView txtBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navBar.setTitle("订单失败");
	}
	
	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.mall_order_fail);
	}
	
	@Override
	public void onClick(View v) {
		if (v == txtBack) {
			UIHelper.showMain(this);
		}
	}

}
