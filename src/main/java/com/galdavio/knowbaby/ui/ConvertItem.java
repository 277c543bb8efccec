/*
 * Menu screen with two entries: one opens the goods list (Convert) and the other opens the
 * exchange records (ConvertWuliu). Both layouts are injected with click = true, so their taps
 * arrive in onClick, which picks the target by comparing the clicked view with each field.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;

/**
 * The navbar's return button only closes this screen.
 */
public class ConvertItem extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	@InjectView(id = R.id.layout_convert_lipin, click = true)
	private RelativeLayout layout_convert_lipin;

	@InjectView(id = R.id.layout_convert_jilu, click = true)
	private RelativeLayout layout_convert_jilu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("积分兑换");
		initListener();
	}

	@Override
	public void onPreInject() {
		setContentView(R.layout.convert_menu);
		super.onPreInject();
	}

	public void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 跳转到兑换商品界面
		if (v == layout_convert_lipin) {
			UIHelper.showOtherActivy(ConvertItem.this, Convert.class);
		}
		// 跳转到兑换记录界面
		else if (v == layout_convert_jilu) {
			UIHelper.showOtherActivy(ConvertItem.this, ConvertWuliu.class);
		}
	}

}
