/*
 * Menu screen for the user's own mall area whose two rows open the mall order list and the mall
 * review list. Both rows are injected with click = true, so their taps reach onClick, which picks
 * the target screen by comparing the clicked view's identity.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;

public class MyMall extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar navBar;

	@InjectView(click = true, id = R.id.layout_mall_mymall_order)
	private RelativeLayout layoutMyMallOrder;
	
	@InjectView(click = true, id = R.id.layout_mall_mymall_review)
	private RelativeLayout layoutMyMallReview;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		navBar.setTitle("我的商城");
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.mall_mymall);
	}

	

	@Override
	public void onClick(View v) {
		if (v == layoutMyMallOrder) {
			UIHelper.showOtherActivy(this, MallOrderList.class);
		} else if (v == layoutMyMallReview){
			UIHelper.showOtherActivy(this, MallReviewList.class);
		}
	}
}
