/*
 * Shows one exchangeable item and a delivery address, then places an exchange order for them
 * through AddOrderTask. The item comes from the "convert_item" intent extra. The address first
 * comes from JSON cached in shared preferences, and AddressManager can replace it by returning one
 * under "selected_address" to onActivityResult. The confirm button runs doCommitOrder, which needs
 * a logged-in user, the item and an address before it sends the order and shows the server's
 * message in a dialog.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.AddOrderResult;
import com.galdavio.knowbaby.bean.Address;
import com.galdavio.knowbaby.bean.ConvertItem;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.task.AddOrderTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ImageUrlUtils;
import com.galdavio.knowbaby.util.JSONUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.net.ImageFetcher;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.Strings;

/**
 * 
 * 提交兑换
 * 
 */
public class SubmitConvert extends BaseActivity implements OnClickListener
{

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	/**
	 * click = true sends taps on this view to this activity's onClick, which tells the views apart
	 * by comparing references.
	 */
	@InjectView(click = true, id = R.id.item_address_select)
	private ViewGroup itemAddressSelect;

	@InjectView(id = R.id.item_address)
	private ViewGroup itemAddress;

	@InjectView(id = R.id.txt_select_address)
	private TextView txtSelectAddress;

	@InjectView(id = R.id.txt_name)
	private TextView txtName;

	@InjectView(id = R.id.txt_tel)
	private TextView txtTel;

	@InjectView(id = R.id.txt_address)
	private TextView txtAddress;

	@InjectView(click = true, id = R.id.btn_confirm)
	private Button btnConfirm;

	@InjectView(click = true, id = R.id.imgview_parent_pic)
	private ImageView imgViewSmall;

	@InjectView(id = R.id.text_title)
	private TextView text_title;

	@InjectView(id = R.id.text_use)
	private TextView text_use;

	/**
	 * Read from the intent in onCreate; while it is null, initDate leaves the item views empty and
	 * doCommitOrder returns without doing anything.
	 */
	private ConvertItem mDetail; 
	
	/**
	 * Set from the cached JSON or from the address picker result; while it is null, doCommitOrder
	 * shows a toast and stops.
	 */
	private Address selectedAddress;
	
	private ImageFetcher imageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be created before initListener runs, because initListener calls initDate, which
		// loads the item image through this fetcher.
		imageFetcher = new ImageFetcher(this);
		mNavBar.setTitle("填写收货地址");
		// Read before initListener for the same reason: initDate fills the title, price and image
		// from mDetail.
		mDetail = (ConvertItem) getIntent().getSerializableExtra("convert_item");
		initListener();

		// The address block starts hidden and is shown only once an address has loaded, replacing
		// the "select address" prompt.
		itemAddress.setVisibility(View.GONE);
		loadAddressInfoCache();
		if (selectedAddress != null)
		{
			itemAddress.setVisibility(View.VISIBLE);
			txtSelectAddress.setVisibility(View.GONE);

			txtName.setText(selectedAddress.getReceiptName());
			txtTel.setText(selectedAddress.getReceiptTel());
			// The four parts are joined with no separator, so the province, city, county and
			// street text run straight on in one line.
			txtAddress.setText(String.format("%s%s%s%s",
					selectedAddress.getProvince(), selectedAddress.getCity(),
					selectedAddress.getCounty(), selectedAddress.getAddress()));
		}
	}

 

	/**
	 * Fills the image, name and price views from mDetail; its only caller is initListener.
	 */
	private void initDate()
	{
		if (mDetail != null)
		{ 
			imageFetcher.attachImage(imgViewSmall, ImageUrlUtils.buildImageUrl(mDetail.getImgSmall()));
			text_title.setText(mDetail.getName());
			text_use.setText(mDetail.getPrice());
		}
	}

	@Override
	public void onPreInject()
	{
		// The layout is set here, before super.onPreInject, so the content view exists when the
		// @InjectView fields are bound.
		setContentView(R.layout.submit_convert);
		super.onPreInject();
	}

	public void initListener()
	{ 
		mNavBar.registerReturn(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initDate();
	}

	private void loadAddressInfoCache()
	{
		// Any failure while reading or parsing the cache is swallowed, and so is an empty string;
		// in both cases selectedAddress stays null and the page opens with no address.
		try
		{
			String jsonAddress = AppContext.mSharePreferenceUtils
					.getAddressInfo();

			if (!Strings.isEmpty(jsonAddress))
			{
				selectedAddress = JSONUtils.fromJson(jsonAddress, Address.class);

			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * 兑换商品
	 */
	private void doCommitOrder()
	{
		User user=AppContext.getInstance().getLoginUser();
		// A missing login user or item ends the call with no message to the user.
		if(user==null|| mDetail==null)return;
		
		if(selectedAddress==null){
			ToastUtil.createToast(this, "请选择收货地址", 3000);
			return;
		}
		
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍候...");
		AddOrderTask task = new AddOrderTask(this, proListener,
				new AsyncTaskResultListener<AddOrderResult>() {

					@Override
					public void onAsyncTaskSuccess(AddOrderResult result) {
						// On any server reply the dialog body is the server's errorMsg, and
						// result.getError() picks the title: 0 means success, anything else means
						// failure.
						final AlertDialog dialog = new AlertDialog(
								SubmitConvert.this);
						dialog.setMessage(result.getErrorMsg());
						dialog.setCanceledOnTouchOutside(false);
						if (result.getError() == 0) {
							dialog.setTitle("恭喜您,兑换成功");
							dialog.setCanceledOnTouchOutside(false);
							dialog.show(); 
						} else {
							dialog.setTitle("兑换失败.");
						}
						dialog.registerButton1("查看积分", new OnClickListener() {

							@Override
							public void onClick(View v) {
								// "查看积分" opens IntegralLog and closes the dialog; the second
								// button only closes it, leaving this page open.
								UIHelper.showOtherActivy(
										SubmitConvert.this,
										IntegralLog.class);
								dialog.dismiss();
							}
						});
						dialog.registerButton2("继续兑换",
								new OnClickListener() {

									@Override
									public void onClick(View v) { 
										dialog.dismiss();
									}
								});
						dialog.show();
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createToast(SubmitConvert.this,
								"兑换失败,发生异常.", Toast.LENGTH_SHORT);
					}
				});
		// The user id and item id become strings by concatenation with "", and the address id is
		// passed as it is.
		AddOrderTask.Params params = task.new Params(user.getId()+"",mDetail.getId()+"", selectedAddress.getId(), 1);
		
		task.execute(params);
	}

	@Override
	public void onClick(View v)
	{
		if (v == itemAddressSelect)
		{
			Intent intent = new Intent(this, AddressManager.class);
			// The request code 5 must match the check in onActivityResult, or the chosen address
			// is ignored.
			startActivityForResult(intent, 5);
		} else if (v == btnConfirm)
		{
			doCommitOrder();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A result is used only for this request code when the picker returns RESULT_OK; when it
		// carries an address, the views are filled the same way as in onCreate.
		if (requestCode == 5 && resultCode == RESULT_OK)
		{
		
			selectedAddress = (Address) data
						.getSerializableExtra("selected_address");
				if(selectedAddress!=null){
					itemAddress.setVisibility(View.VISIBLE);
					txtSelectAddress.setVisibility(View.GONE);

					txtName.setText(selectedAddress.getReceiptName());
					txtTel.setText(selectedAddress.getReceiptTel());
					txtAddress.setText(String.format("%s%s%s%s",
							selectedAddress.getProvince(),
							selectedAddress.getCity(),
							selectedAddress.getCounty(),
							selectedAddress.getAddress()));
				}
			 
		}
	}
}
