/*
 * Confirms a purchase before payment: onCreate reads the goods, size, count and repay data from
 * intent extras, works out the unit price and total, and starts loading the user's address list,
 * whose result picks the address shown. The two pay check boxes act as one choice stored in
 * payType. The address link opens AddressManager, and its result replaces the shown address.
 * Submit sends the collected order data on to MallOrderResult. selectedAddressId is shared by all
 * these paths: it starts from the intent, is overwritten by each address shown, and must be
 * nonzero before submit proceeds.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppConfig;
import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Address;
import com.galdavio.knowbaby.bean.AddressListResult;
import com.galdavio.knowbaby.bean.MallActivityGoodsBean;
import com.galdavio.knowbaby.task.AddressListTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallOrderConfirm extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar navBar;
	@InjectView(click = true, id = R.id.checkbox_mall_weixinpay)
	private CheckBox checkboxWeixinPay;
	@InjectView(click = true, id = R.id.checkbox_mall_zhifubaopay)
	private CheckBox checkboxZhifubaoPay;
	@InjectView(click = true, id = R.id.btn_mall_order_confirm_submit)
	private Button btnMallOrderConfirmSubmit;

	@InjectView(id = R.id.txt_mall_order_confirm_address_uname)
	private TextView addrUname;
	@InjectView(id = R.id.txt_mall_order_confirm_address_phone)
	private TextView addrPhone;
	@InjectView(id = R.id.txt_mall_order_confirm_address_addr)
	private TextView addrAddr;
	@InjectView(id = R.id.txt_mall_order_confirm_gname)
	private TextView gname;
	@InjectView(id = R.id.txt_mall_order_confirm_price)
	private TextView price;
	@InjectView(id = R.id.txt_mall_order_confirm_size)
	private TextView size;
	@InjectView(id = R.id.txt_mall_order_confirm_num)
	private TextView num;
	@InjectView(id = R.id.txt_mall_order_confirm_total)
	private TextView total;

	@InjectView(id = R.id.layout_address_receipter)
	private View addrReceipter;
	@InjectView(id = R.id.layout_address_addr)
	private View addrAddress;
	@InjectView(id = R.id.txt_mall_order_confirm_noAddress)
	private TextView txtNoAddress;

	@InjectView(click = true, id = R.id.txt_mall_order_confirm_address_manager)
	private TextView addressManager;
	@InjectView(id = R.id.edt_mall_order_confirm_message)
	private EditText edtOrderMessage;

	private List<Address> addrList;
	private Address selectedAddr;
	/**
	 * 0 means no address is known yet, and submit refuses to proceed while it stays 0.
	 */
	private int selectedAddressId = 0;
	private int goodsId = 0;
	private float priceTotal = 0;

	// 订单属性
	private MallActivityGoodsBean order;
	private String orderNum;
	private String orderSize;
	/**
	 * 1 selects WeChat pay and 2 the Zhifubao box; 2 stays in force until the WeChat box is
	 * accepted.
	 */
	private int payType = 2;
	private String mallRepay = "false";
	private String mallOrderNo="";
	private int mallOrderId = 0;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navBar.setTitle("订单详情");
		initListener();

		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");

		// The address request starts before selectedAddressId is read from the intent below, so
		// honoring a preset address in doSetDefaultAddr depends on the result listener running
		// after onCreate returns.
		doGetDefaultAddress();

		order = (MallActivityGoodsBean) getIntent().getSerializableExtra(
				"mall_activity_goods");

		orderNum = getIntent().getStringExtra("mall_order_num");
		orderSize = getIntent().getStringExtra("mall_order_size");
		goodsId = getIntent().getIntExtra("mall_order_goods_id", 0);
		// The repay flag arrives under the extra key "true"; a missing extra gives null, which the
		// check below treats as a fresh order.
		mallRepay = getIntent().getStringExtra("true");// 是否重新支付
		mallOrderNo = getIntent().getStringExtra("mall_order_no");//重新支付的订单号
		mallOrderId = getIntent().getIntExtra("mall_order_id", 0);
		selectedAddressId = getIntent().getIntExtra("mall_address_id", 0);
		
		gname.setText(order.getGname());
		if ("true".equals(mallRepay)) {
			size.setText(orderSize + "码");
			// For a repayment the total comes from the intent and the unit price is derived from
			// it. For example, a total of 90 over a count of 3 shows 30.0 with no currency suffix.
			// orderNum must parse as an int.
			priceTotal = getIntent().getFloatExtra("mall_order_price", 0f);
			price.setText(priceTotal / Integer.parseInt(orderNum) + "");
		} else {
			// For a fresh order the size code picks that size's unit price and piece count, and
			// the total is unit price times count, e.g. a price of 25 and a count of 2 give 50. An
			// unknown size code leaves the total at 0 and the size and price texts unset.
			if ("nb".equals(orderSize)) {
				priceTotal = order.getSizeNbprice() * Integer.parseInt(orderNum);
				size.setText("NB码" + order.getSizeNbnum() + "片");
				price.setText(order.getSizeNbprice() + "元");
			} else if ("s".equals(orderSize)) {
				priceTotal = order.getSizeSprice() * Integer.parseInt(orderNum);
				size.setText("S码" + order.getSizeSnum() + "片");
				price.setText(order.getSizeSprice() + "元");
			} else if ("m".equals(orderSize)) {
				priceTotal = order.getSizeMprice() * Integer.parseInt(orderNum);
				size.setText("M码" + order.getSizeMnum() + "片");
				price.setText(order.getSizeMprice() + "元");
			} else if ("l".equals(orderSize)) {
				priceTotal = order.getSizeLprice() * Integer.parseInt(orderNum);
				size.setText("L码" + order.getSizeLnum() + "片");
				price.setText(order.getSizeLprice() + "元");
			} else if ("xl".equals(orderSize)) {
				priceTotal = order.getSizeXlprice()
						* Integer.parseInt(orderNum);
				size.setText("XL码" + order.getSizeXlnum() + "片");
				price.setText(order.getSizeXlprice() + "元");
			} else if ("xxl".equals(orderSize)) {
				priceTotal = order.getSizeXxlprice()
						* Integer.parseInt(orderNum);
				size.setText("XXL码" + order.getSizeXxlnum() + "片");
				price.setText(order.getSizeXxlprice() + "元");
			}
		}
		
		num.setText(orderNum);
		total.setText(priceTotal + "元");
		
		// Review status 1 shows the message field and 2 hides it; any other value keeps the
		// layout's visibility.
		if(order.getReviewStatus() == 1){
			edtOrderMessage.setVisibility(View.VISIBLE);
		}else if(order.getReviewStatus()==2){
			edtOrderMessage.setVisibility(View.GONE);
		}
		

	}

	public void doGetDefaultAddress() {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍候...");
		AddressListTask searchTask = new AddressListTask(this, proListener,
				new AsyncTaskResultListener<AddressListResult>() {
					@Override
					public void onAsyncTaskSuccess(AddressListResult result) {
						// A null result is ignored, as is a failure below; the address panels then
						// keep their layout state and selectedAddressId keeps its intent value.
						if (result != null) {
							addrList = result.getMap();
							doSetDefaultAddr(addrList);
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {

					}
				});
		AddressListTask.Params param = searchTask.new Params(AppContext
				.getInstance().getLoginUser().getId()
				+ "", "1",
				"40");
		searchTask.execute(param);

	}

	public void doSetDefaultAddr(List<Address> addrList) {
		// A null or empty list shows the no-address hint and hides both address panels instead of
		// filling them.
		if (addrList != null && addrList.size() != 0) {
			txtNoAddress.setVisibility(View.GONE);

			// The first address is the fallback; the loop then lets the last entry whose
			// getIsDefault equals 1 win.
			Address address = addrList.get(0);
			for (Address addr : addrList) {
				if(addr.getIsDefault()==1L){
					address = addr;
				}
			}

			// 指定了地址ID时优先使用该地址
			if (selectedAddressId > 0) {
				for (Address addr : addrList) {
					// Address ids arrive as strings and are parsed to compare with the int id; if
					// several match, the last one wins.
					if (Integer.parseInt(addr.getId()) == selectedAddressId) {
						address = addr;
					}
				}
			}
			doSetAddressInfo(address);
		} else {
			txtNoAddress.setVisibility(View.VISIBLE);
			addrReceipter.setVisibility(View.GONE);
			addrAddress.setVisibility(View.GONE);
		}
	}

	public void doSetAddressInfo(Address address) {
		addrUname.setText(address.getReceiptName());
		addrPhone.setText(address.getReceiptTel());
		// The four parts are joined with no separator, so province, city, county and street read
		// as one line.
		addrAddr.setText(String.format("%s%s%s%s", address.getProvince(),
				address.getCity(), address.getCounty(), address.getAddress()));
		// Recording the shown address's id here keeps the id that submit sends equal to the
		// address on screen, whichever path displayed it.
		selectedAddressId = Integer.parseInt(address.getId());
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.mall_order_confirm);
	}

	public void initListener() {
		navBar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == checkboxWeixinPay) {
			// The installed WeChat reports its supported API level, which must reach a fixed
			// minimum before WeChat pay is chosen. Otherwise a toast explains, the box is
			// unchecked again and payType goes back to 2.
			boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
			if (isPaySupported) {
				payType = 1;
				// Unchecking the other box makes the two boxes behave as a single choice.
				checkboxZhifubaoPay.setChecked(false);

			} else {
				ToastUtil.createCenterToast(this, "您的手机未安装微信或者微信版本过低",
						Toast.LENGTH_LONG);
				payType = 2;
				checkboxWeixinPay.setChecked(false);

			}

		} else if (v == checkboxZhifubaoPay) {
			payType = 2;
			checkboxWeixinPay.setChecked(false);

		} else if (v == btnMallOrderConfirmSubmit) {
			// The 0 test also stops a submit after an empty list or a failed load when no address
			// id came with the intent.
			if (selectedAddressId == 0) {
				ToastUtil.createCenterToast(this, "请选择您的收货地址",
						Toast.LENGTH_SHORT);
			} else {
				Intent it = new Intent(this, MallOrderResult.class);
				it.putExtra("mall_activity_goods", order);
				it.putExtra("mall_address_id", selectedAddressId);
				// The count is read back from the count label, which onCreate filled from
				// orderNum. The repay flag goes out under the same "true" key it arrived under.
				it.putExtra("mall_order_num", num.getText().toString());
				it.putExtra("mall_order_size", orderSize);
				it.putExtra("mall_order_price", priceTotal);
				it.putExtra("mall_order_paytype", payType);
				it.putExtra("mall_order_review", edtOrderMessage.getText().toString());
				it.putExtra("true", mallRepay);
				it.putExtra("mall_order_no", mallOrderNo);
				it.putExtra("mall_order_id", mallOrderId);
				startActivity(it);
			}
		} else if (v == addressManager) {
			Intent intent = new Intent(this, AddressManager.class);
			startActivityForResult(intent, AppConfig.RequestCode.CHOOSE_ADDRESS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful address pick is handled; a cancel keeps the current address.
		if (requestCode == AppConfig.RequestCode.CHOOSE_ADDRESS && resultCode == RESULT_OK) {
			selectedAddr = (Address) data
					.getSerializableExtra("selected_address");
			// The panels are shown again because doSetDefaultAddr hides them when the list was
			// empty.
			txtNoAddress.setVisibility(View.GONE);
			addrReceipter.setVisibility(View.VISIBLE);
			addrAddress.setVisibility(View.VISIBLE);
			doSetAddressInfo(selectedAddr);
		}
	}

}
