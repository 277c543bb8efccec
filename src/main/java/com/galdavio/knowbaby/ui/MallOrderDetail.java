/*
 * Displays one order read from the mallOrder extra: receiver, address and phone, goods image,
 * name, price, count and size. A status label and a pay type label are then chosen from numeric
 * codes. The goods image shows a default drawable and is then handed to the image fetcher with a
 * URL built by ImageUrlUtils. The logistics button opens ConvertItemDetail with the order number
 * only for status codes 3 and 4, and otherwise shows a toast.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.MallOrderBean;
import com.galdavio.knowbaby.util.ImageUrlUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.net.ImageFetcher;

public class MallOrderDetail extends BaseActivity {

	@InjectView(id = R.id.navbar)
	private NavBar navBar;
	@InjectView(id = R.id.txt_mall_order_detail_uname)
	private TextView uname;
	@InjectView(id = R.id.txt_mall_order_detail_phone)
	private TextView phone;
	@InjectView(id = R.id.txt_mall_order_detail_address)
	private TextView address;
	@InjectView(id = R.id.imgview_mall_order_detail_goods)
	private ImageView goodsImg;
	@InjectView(id = R.id.txt_mall_order_detail_gname)
	private TextView gname;
	@InjectView(id = R.id.txt_mall_order_detail_price)
	private TextView price;
	@InjectView(id = R.id.txt_mall_order_detail_num)
	private TextView num;
	@InjectView(id = R.id.txt_mall_order_detail_size)
	private TextView size;
	@InjectView(id = R.id.txt_mall_order_detail_status)
	private TextView status;
	@InjectView(id = R.id.txt_mall_order_detail_orderNumber)
	private TextView orderNumber;
	@InjectView(id = R.id.txt_mall_order_detail_time)
	private TextView time;
	@InjectView(id = R.id.txt_mall_order_detail_payType)
	private TextView payType;
	@InjectView(click = true, id = R.id.btn_mall_order_detail_wuliu)
	private Button btnMallOrderWuliu;

	private ImageFetcher imageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navBar.setTitle("订单详情");
		initListener();
		imageFetcher = new ImageFetcher(this);

		final MallOrderBean order = (MallOrderBean) getIntent()
				.getSerializableExtra("mallOrder");
		uname.setText(order.getReceipt_name());
		address.setText(order.getProvince() + order.getCity()
				+ order.getCounty() + order.getAddress());
		phone.setText(order.getReceipt_tel());
		// The default drawable fills the view until the image fetcher attaches the fetched image.
		goodsImg.setImageResource(R.drawable.defalut_img_background);
		imageFetcher.attachImage(goodsImg,
				ImageUrlUtils.buildImageUrl(order.getImgUrl()));
		gname.setText(order.getGname());
		price.setText(order.getPrice() + "元");
		num.setText(order.getNum() + "");
		// Upper-casing turns a code such as xl into XL before the size suffix is appended.
		size.setText(order.getSize().toUpperCase() + "码");
		// Codes 0 to 6 each get their own label; any other code leaves the layout's text.
		if (order.getStatus() == 0) {
			status.setText("订单失败");
		} else if (1 == order.getStatus()) {
			status.setText("等待付款");
		} else if (2 == order.getStatus()) {
			status.setText("等待发货");
		} else if (3 == order.getStatus()) {
			status.setText("已发货");
		} else if (4 == order.getStatus()) {
			status.setText("交易成功");
		} else if (5 == order.getStatus()) {
			status.setText("退款申请中");
		} else if (6 == order.getStatus()) {
			status.setText("退款成功");
		}
		
		orderNumber.setText(order.getOrderNumber());
		time.setText(order.getCreateTime());
		// Pay type 1 is labelled WeChat pay and 2 Zhifubao, the same payType values
		// MallOrderConfirm sends; other values leave the label unset.
		if (order.getPayType() == 1) {
			payType.setText("微信支付");
		} else if (order.getPayType() == 2) {
			payType.setText("支付宝");
		}

		// Final copies are taken so the click listener below can capture them.
		final String order_no = order.getOrderNo();
		// This int shadows the status TextView field for the rest of onCreate, so the listener
		// below tests the numeric code, not the view.
		final int status = order.getStatus();
		
		btnMallOrderWuliu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 仅已发货或交易成功的订单可查看物流
				if(status>=3&&status<=4){
					Intent intent = new Intent(MallOrderDetail.this,ConvertItemDetail.class);
					intent.putExtra("order_number", order_no);
					startActivity(intent);
				}else{
					ToastUtil.createToast(MallOrderDetail.this, "暂时无法查看物流信息，订单失败或者暂未发货", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.mall_order_detail);
	}

	public void initListener() {
		navBar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
