/*
 * Takes an order from placement to payment. onCreate reads goods, size, price, pay type, address
 * and review from the intent and runs either UpdateMallOrderTask to repay an existing order or
 * AddMallOrderTask for a new one; both callbacks funnel into onOrderPlaced, which records
 * orderNumber and, for WeChat, calls doWeixinPay. payRequested links doWeixinPay to onRestart,
 * which asks the server to confirm payment when the user comes back. The order matters:
 * orderNumber exists only after placement succeeds.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.AddMallOrderResult;
import com.galdavio.knowbaby.bean.MallActivityGoodsBean;
import com.galdavio.knowbaby.bean.MallWeixinPayResult;
import com.galdavio.knowbaby.bean.SimpleResult;
import com.galdavio.knowbaby.bean.UpdateMallOrderResult;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.task.AddMallOrderTask;
import com.galdavio.knowbaby.task.MallOrderPayNoticeTask;
import com.galdavio.knowbaby.task.MallWeixinPayTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.task.UpdateMallOrderTask;
import com.galdavio.knowbaby.widget.NavBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.json.JSONObject;

/**
 * Places the order MallOrderConfirm passes on (or, when repaying, updates it), then pays: WeChat
 * pay (payType 1) opens WeChat with the server's prepay; Zhifubao (payType 2) leaves the order
 * awaiting payment. A refused order goes to MallOrderFail.
 */
public class MallOrderResult extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar navBar;
	@InjectView(id = R.id.txt_order_number)
	private TextView txtOrderNumber;
	@InjectView(id = R.id.txt_order_price)
	private TextView txtOrderPrice;
	@InjectView(id = R.id.txt_order_state)
	private TextView txtOrderState;
	@InjectView(id = R.id.txt_back, click = true)
	private TextView txtBack;

	/**
	 * Read from the intent; the new-order path and doWeixinPay both dereference it.
	 */
	private MallActivityGoodsBean goods;
	private String size;
	/**
	 * Shown and sent as given; 0 when the extra is absent.
	 */
	private float price;
	/**
	 * 1 means WeChat pay; any other value, including the default 2, leaves the order awaiting
	 * payment here.
	 */
	private int payType;
	/** Set once the server has the order. */
	private String orderNumber;
	/** True once WeChat was asked to pay, so that coming back asks the server to check it. */
	private boolean payRequested;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navBar.setTitle("订单支付");
		navBar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent it = getIntent();
		goods = (MallActivityGoodsBean) it.getSerializableExtra("mall_activity_goods");
		size = it.getStringExtra("mall_order_size");
		price = it.getFloatExtra("mall_order_price", 0);
		payType = it.getIntExtra("mall_order_paytype", 2);
		// Sent as 0 when the extra is absent.
		int addressId = it.getIntExtra("mall_address_id", 0);
		String review = it.getStringExtra("mall_order_review");
		txtOrderPrice.setText("订单金额：￥" + price);
		SimpleAsyncTaskProgressListener progress = new SimpleAsyncTaskProgressListener(this);
		// The repay path runs only when the extra keyed "true" holds the string "true"; any other
		// value, or none, places a new order.
		if ("true".equals(it.getStringExtra("true"))) {
			// Final so the callback can report the existing number; the update reply's own order
			// number is not used.
			final String repayNo = it.getStringExtra("mall_order_no");
			UpdateMallOrderTask task = new UpdateMallOrderTask(this, progress,
					new AsyncTaskResultListener<UpdateMallOrderResult>() {
						@Override
						public void onAsyncTaskSuccess(UpdateMallOrderResult result) {
							onOrderPlaced(result.getError(), repayNo);
						}

						@Override
						public void onAsyncTaskFailure(Exception e) {
							// A failed request is treated like error code -1, so it ends on
							// MallOrderFail as a refused order would.
							onOrderPlaced(-1, null);
						}
					});
			task.execute(task.new Params(it.getIntExtra("mall_order_id", 0), addressId, payType, review, size));
		} else {
			AddMallOrderTask task = new AddMallOrderTask(this, progress,
					new AsyncTaskResultListener<AddMallOrderResult>() {
						@Override
						public void onAsyncTaskSuccess(AddMallOrderResult result) {
							onOrderPlaced(result.getError(), result.getOrderNumber());
						}

						@Override
						public void onAsyncTaskFailure(Exception e) {
							onOrderPlaced(-1, null);
						}
					});
			// mall_order_num is parsed here, so a missing or non-numeric extra throws before the
			// task starts.
			task.execute(task.new Params(goods.getId(), size, Integer.parseInt(it.getStringExtra("mall_order_num")),
					price, addressId, AppContext.getInstance().getLoginUser().getId(), payType, review));
		}
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.mall_order_result);
	}

	private void onOrderPlaced(int error, String number) {
		// Any nonzero code, e.g. -1 from a failed request, replaces this screen with
		// MallOrderFail.
		if (error != 0) {
			startActivity(new Intent(this, MallOrderFail.class));
			finish();
			return;
		}
		// Must be set before doWeixinPay sends it to the server and before onRestart checks it.
		orderNumber = number;
		txtOrderNumber.setText("订单号：" + number);
		if (payType == 1) {
			doWeixinPay();
		} else {
			txtOrderState.setText("已下单，待付款");
		}
	}

	/**
	 * Asks the server for the WeChat prepay of the order (JSON with the app-pay fields) and hands
	 * it to WeChat, which answers in wxapi.WXPayEntryActivity.
	 */
	private void doWeixinPay() {
		MallWeixinPayTask task = new MallWeixinPayTask(this, new SimpleAsyncTaskProgressListener(this),
				new AsyncTaskResultListener<MallWeixinPayResult>() {
					@Override
					public void onAsyncTaskSuccess(MallWeixinPayResult result) {
						try {
							// A missing key or unparsable text throws, and the catch below routes
							// it to the failure message.
							JSONObject json = new JSONObject(result.getResult());
							PayReq req = new PayReq();
							req.appId = json.getString("appid");
							req.partnerId = json.getString("partnerid");
							req.prepayId = json.getString("prepayid");
							req.nonceStr = json.getString("noncestr");
							req.timeStamp = json.getString("timestamp");
							req.packageValue = json.getString("package");
							req.sign = json.getString("sign");
							// The API is created and registered with the appid from the server's
							// reply rather than a fixed one.
							IWXAPI api = WXAPIFactory.createWXAPI(MallOrderResult.this, req.appId);
							api.registerApp(req.appId);
							// sendReq returns false when WeChat could not be reached; payRequested
							// then stays false and onRestart skips the check.
							payRequested = api.sendReq(req);
							txtOrderState.setText("已下单，请在微信中完成付款");
						} catch (Exception e) {
							// Reuses the failure callback so a bad reply shows the same repay hint
							// as a failed request.
							onAsyncTaskFailure(e);
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
						txtOrderState.setText("已下单，微信支付未能发起，请在我的订单中重新付款");
					}
				});
		// Uses orderNumber set in onOrderPlaced; size, goods name and price come from the intent.
		task.execute(task.new Params(size, goods.getGname(), price, orderNumber));
	}

	/**
	 * Back from WeChat: the server checks the payment and moves a paid order on; the state shows
	 * its answer.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Only after a WeChat request went out; Zhifubao orders and failed launches never query.
		// payRequested is never cleared, so every later return asks again.
		if (payRequested) {
			// No progress listener, so the check runs without a dialog.
			MallOrderPayNoticeTask task = new MallOrderPayNoticeTask(this, null,
					new AsyncTaskResultListener<SimpleResult>() {
						@Override
						public void onAsyncTaskSuccess(SimpleResult result) {
							txtOrderState.setText(result.getError() == 0 ? "已付款，等待发货" : result.getErrorMsg());
						}

						// Failures are ignored, and the state text stays as it was.
						@Override
						public void onAsyncTaskFailure(Exception e) {
						}
					});
			task.execute(task.new Params(orderNumber));
		}
	}

	@Override
	public void onClick(View v) {
		// txtBack is registered through click = true; the navbar's return button has its own
		// listener.
		if (v == txtBack) {
			// Goes to the mall home and closes this screen so back does not land on an order
			// already placed.
			UIHelper.showOtherActivy(this, MallMain.class);
			finish();
		}
	}
}
