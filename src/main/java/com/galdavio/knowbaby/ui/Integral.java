/*
 * Points screen: five injected image views open goods redemption, a QR scanner, the lottery,
 * friend invites and the points log. A scan that returns under RESULT_CAPTURE is parsed for the
 * text after its last "code:" marker. That text is redeemed by doGetIntegral, which reports the
 * outcome and adds the awarded points to the login user cached in AppContext. Back presses are
 * passed to the parent activity.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.GetIntegralResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.task.GetIntegralTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.galdavio.knowbaby.zxing.CaptureActivity;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

public class Integral extends BaseLoginedActivity implements View.OnClickListener {

	/**
	 * Click-enabled by injection, so onClick receives taps on all five image views.
	 */
	@InjectView(click = true, id = R.id.imgview_integral_item1)
	private ImageView imgViewItem1;

	@InjectView(click = true, id = R.id.imgview_integral_item2)
	private ImageView imgViewItem2;

	@InjectView(click = true, id = R.id.imgview_integral_item3)
	private ImageView imgViewItem3;

	@InjectView(click = true, id = R.id.imgview_integral_item4)
	private ImageView imgViewItem4;

	@InjectView(click = true, id = R.id.imgview_integral_item5)
	private ImageView imgViewItem5;

	@InjectView(id = R.id.navbar)
	private NavBar navBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		L.d("onCreate");
		super.onCreate(savedInstanceState);
		// navBar is already injected here because onPreInject set the layout before injection ran.
		navBar.setTitle("积  分");
	}
	
	@Override
	public void onPreInject() {
		// The layout is set before calling super.onPreInject, so it is in place when injection
		// resolves the fields.
		setContentView(R.layout.integral);
		super.onPreInject();
	}

	public void onClick(View v) {
		if (v == imgViewItem1) {
			UIHelper.showOtherActivy(this, ConvertItem.class);
		} else if(v == imgViewItem2){
			Intent intent = new Intent();
			intent.setClass(Integral.this, CaptureActivity.class);
			// The result is matched with RESULT_CAPTURE in onActivityResult below.
			startActivityForResult(intent, RESULT_CAPTURE);
		} else if(v == imgViewItem3){
			UIHelper.showOtherActivy(this, Lottery.class);
		}else if(v == imgViewItem4){
			UIHelper.showOtherActivy(this, InviteFriends.class);
		}else if(v == imgViewItem5){
			UIHelper.showOtherActivy(this, IntegralLog.class);
		}
	}
	
	/**
	 * Same value as Home.RESULT_CAPTURE, but each activity only receives results for scans it
	 * started itself.
	 */
	public static final int RESULT_CAPTURE = 1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CAPTURE && resultCode == RESULT_OK) {
			// 从扫描结果中取出 "code:" 之后的积分码
			String scanResult = data.getStringExtra("RESULT");
			// For a result of "x code: 7 " the redeemed code is "7"; without the marker only an
			// error toast appears.
			int index = scanResult.lastIndexOf("code:");
			if (index == -1) {
				ToastUtil.createToast(Integral.this, "二维码不正确", Toast.LENGTH_SHORT);
			} else {
				doGetIntegral(scanResult.substring(index + "code:".length())
						.trim());
			}
		}
	}

	/**
	 * Redeems a scanned code for the logged-in user, reports the outcome with a toast and, as Home
	 * does, adds the points to the cached user.
	 */
	private void doGetIntegral(String code) {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍后");
		GetIntegralTask task = new GetIntegralTask(this, proListener,
				new AsyncTaskResultListener<GetIntegralResult>() {

					@Override
					public void onAsyncTaskFailure(Exception e) {
						// Failure shows the exception's message centered for 1000 ms; the cached
						// points are untouched.
						ToastUtil
								.createCenterToast(
										Integral.this,
										e.getMessage(),
										1000);
						L.d("失败信息是1" + e.getMessage());
					}

					@Override
					public void onAsyncTaskSuccess(GetIntegralResult result) {
						if (result.getError() == 0) {
							ToastUtil.createIntegralToast(
									Integral.this,
									result.getErrorMsg(),
									Toast.LENGTH_LONG);
							User user = AppContext.getInstance().getLoginUser();
							// Unlike Home, no goods-price check or reminder follows the point
							// update.
							user.setIntegral(user.getIntegral() + result.getNum());
							AppContext.getInstance().setLoginUser(user);
						} else {
							ToastUtil.createIntegral_FailToast(
									Integral.this,
									result.getErrorMsg(),
									Toast.LENGTH_LONG);
							L.d("失败信息是2" + result.getErrorMsg());
						}
					}
				});
		// Sends the logged-in user's id together with the extracted code.
		task.execute(task.new Params(AppContext.getInstance()
				.getLoginUser().getId(),code));
	}

	@Override
	public void onBackPressed() {
		// Back is handled by the hosting parent activity.
		getParent().onBackPressed();
	}
	
}
