/*
 * Shows one exchangeable item that the list screen passed under "convert_item": its name, price
 * and large image. onCreate creates the image fetcher and reads the item before initListener calls
 * initDate to fill the views. The exchange button passes the same item on to SubmitConvert.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.util.ImageUrlUtils;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.net.ImageFetcher;

/**
 * 兑换详情
 */
public class ConvertDetail extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	private com.galdavio.knowbaby.bean.ConvertItem mDetail;

	private ImageFetcher imageFetcher;

	@InjectView(id = R.id.text_title)
	private TextView text_title;

	@InjectView(id = R.id.text_use)
	private TextView text_use;

	@InjectView(id = R.id.text_name)
	private TextView text_name;

	@InjectView(id = R.id.imgview_parent_pic, click = true)
	private ImageView imgViewBig;

	@InjectView(id = R.id.bt_integra, click = true)
	private Button bt_integra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before initListener runs, because initDate uses it to load the image.
		imageFetcher = new ImageFetcher(this);
		mNavBar.setTitle("商品兑换");
		// Null when the extra is missing; initDate then leaves every view unfilled.
		mDetail = (com.galdavio.knowbaby.bean.ConvertItem) getIntent().getSerializableExtra("convert_item");
		initListener();
	}

	@Override
	public void onPreInject() {
		setContentView(R.layout.convertdetail);
		super.onPreInject();
	}

	public void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initDate();

	}

	private void initDate() {
		if (null != mDetail) {

			// The item's big-image value goes through ImageUrlUtils.buildImageUrl before the
			// fetcher loads it into the view.
			imageFetcher.attachImage(imgViewBig, ImageUrlUtils.buildImageUrl(mDetail.getImgBig()));
			text_title.setText(mDetail.getName());
			text_name.setText(mDetail.getName());
			// The price is shown in the text_use view.
			text_use.setText(mDetail.getPrice());
		}
	}

	@Override
	public void onClick(View v) {
		// imgViewBig is also injected with click = true and reaches this method, but only the
		// button starts an action.
		if (v == bt_integra) {
			// 跳转到提交兑换订单页面
			Intent intent = new Intent(ConvertDetail.this, SubmitConvert.class);
			intent.putExtra("convert_item", mDetail);
			startActivity(intent);
		}

	}

}
