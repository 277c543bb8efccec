/*
 * Drives the logged-in home screen. Each time it resumes, it shows the baby's age in 30-day months
 * with a stage label. It then starts three background tasks: one fills the notice line, one caches
 * a list of redeemable goods and one shows a mall promotion. Taps on injected views open scanning,
 * redemption, lottery, baby tools and other screens through one identity-based click handler. A
 * scanned code returned to onActivityResult is redeemed by doGetIntegral, which adds the points to
 * the cached login user. If the goods list loaded earlier holds an item priced below the new
 * balance, it also schedules a reminder through setAlarm.
 */
package com.galdavio.knowbaby.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.BabyMallResult;
import com.galdavio.knowbaby.bean.CommonAlarm;
import com.galdavio.knowbaby.bean.ConvertResult;
import com.galdavio.knowbaby.bean.GetIntegralResult;
import com.galdavio.knowbaby.bean.NoticeResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.receiver.CommonAlarmRecevier;
import com.galdavio.knowbaby.task.BabyMallTask;
import com.galdavio.knowbaby.task.GetGoodTask;
import com.galdavio.knowbaby.task.GetIntegralTask;
import com.galdavio.knowbaby.task.NoticeTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.DateUtils;
import com.galdavio.knowbaby.util.ImageUrlUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.util.ToolCount;
import com.galdavio.knowbaby.zxing.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.net.ImageFetcher;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class Home extends BaseLoginedActivity implements View.OnClickListener {

	/**
	 * Fields marked click = true get this activity as their click listener when injected, so
	 * onClick must compare the clicked view against each of them.
	 */
	@InjectView(click = true, id = R.id.bb_diary)
	private TextView txt_diary;

	@InjectView(click = true, id = R.id.txt_weight)
	private TextView txt_weight;

	@InjectView(click = true, id = R.id.txt_timer)
	private TextView txt_timer;

	@InjectView(click = true, id = R.id.txt_noticeMore)
	private TextView txtNoticeMore;

	@InjectView(id = R.id.txt_noticeContent)
	private TextView txtNotice;

	@InjectView(click = true, id = R.id.message)
	private ImageView img_mesaage;

	@InjectView(click = true, id = R.id.bb_clock)
	private TextView txt_clock;

	@InjectView(id = R.id.txt_mall_introduce)
	private TextView txtMallIntroduce;

	@InjectView(id = R.id.img_home_mall)
	private ImageView imgBabyMall;

	@InjectView(click = true, id = R.id.imgview_integral_item1)
	private ImageView imgViewItem1;

	@InjectView(click = true, id = R.id.imgview_integral_item2)
	private ImageView imgViewItem2;

	@InjectView(click = true, id = R.id.imgview_integral_item3)
	private ImageView imgViewItem3;

	@InjectView(click = true, id = R.id.layout_mall_activity)
	private View txtMallActivityIn;

	@InjectView(id = R.id.txt_top)
	private TextView txtTop;

	/**
	 * Re-read from AppContext on every resume; null when no baby profile has been stored.
	 */
	private Baby baby;

	private ImageFetcher imageFetcher;

	/**
	 * Stays null until doGetGoods succeeds; the redeem path skips the price check while it is null
	 * or empty, so a scan before the goods arrive never schedules a reminder.
	 */
	List<com.galdavio.knowbaby.bean.ConvertItem> goodsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		L.d("onCreate");
		super.onCreate(savedInstanceState);
		initListener();
		// Created here because onResume, which runs after onCreate, starts doGetActivity, and that
		// task's callback needs the fetcher.
		imageFetcher = new ImageFetcher(this);
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		// The layout must be set here, before injection, so the @InjectView fields above can be
		// resolved.
		setContentView(R.layout.home);
		Log.i("Home", DateUtils.toYYYYMMDDHHMMSS(System.currentTimeMillis()));
	}

	public void initListener() {

	}

	@Override
	protected void onResume() {
		L.d("onResume");
		super.onResume();
		baby = AppContext.getInstance().getBaby();
		if (baby != null && !Strings.isEmpty(baby.getBirthday())) {
			GregorianCalendar now = new GregorianCalendar();
			now.setTime(DateUtils.toDate(baby.getBirthday()));
			// Whole 30-day months since the birthday, by integer division: a birthday 100 days ago
			// gives 100 / 30 = 3.
			long day = (System.currentTimeMillis() - now.getTimeInMillis())
					/ 1000 / 60 / 60 / 24 / 30;
			// With a profile present the banner is not clickable; the else branch instead makes it
			// open the baby info screen through onClick.
			txtTop.setOnClickListener(null);
			String status = "未知";
			// Bands are 0 to 6 months, 7 to 11 and 12 or more; a negative value, from a birthday
			// in the future, keeps the default label.
			if (day >= 0 && day <= 6) {
				status = "初生";
			} else if (day > 6 && day <= 11) {
				status = "学爬";
			} else if (day > 11) {
				status = "学步";
			}
			txtTop.setText(String.format("%s %s个月大了，现在处于 %s阶段", baby.getName(),
					day, status));
		} else {
			txtTop.setText("您还没有填写宝宝信息,点击此处填写.");
			txtTop.setOnClickListener(this);
		}
		// All three fetches repeat on every resume, so returning from another screen refreshes the
		// notice, goods and promotion.
		doGetNotice();
		doGetGoods();
		doGetActivity();
	}

	public void doGetActivity() {
		BabyMallTask task = new BabyMallTask(this, null,
				new AsyncTaskResultListener<BabyMallResult>() {

					@Override
					public void onAsyncTaskSuccess(BabyMallResult result) {
						// A non-zero error or a failed task leaves the image and introduction text
						// as they were.
						if(result.getError() == 0) {
							imgBabyMall
							.setBackgroundResource(R.drawable.defalut_img_background);
							// The image path from the result is turned into a full URL by
							// ImageUrlUtils before the fetcher loads it into the view.
							imageFetcher.attachImage(imgBabyMall,
									ImageUrlUtils.buildImageUrl((result.getImgUrl())));
							txtMallIntroduce.setText(result.getContent());
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
					}
				});
		task.execute();
	}

	public void doGetNotice() {
		NoticeTask task = new NoticeTask(this, null,
				new AsyncTaskResultListener<NoticeResult>() {

					@Override
					public void onAsyncTaskSuccess(NoticeResult result) {
						// The notice arrives in the error-message field as URL-encoded GBK text
						// and is decoded before display; if decoding throws, the previous text
						// stays. Any non-zero error shows a fixed placeholder, and a failed task
						// changes nothing.
						if (result.getError() == 0) {
							try {
								txtNotice.setText(URLDecoder.decode(
										result.getErrorMsg(), "GBK"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else {
							txtNotice.setText("暂无动态信息");
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
					}
				});
		task.execute();
	}

	/**
	 * Views are matched by identity. The four baby tools open only if UIHelper.checkBabyInfo
	 * passes, and each logs a usage count under its own id, 1 to 4, before opening its screen.
	 */
	public void onClick(View v) {
		if (v == imgViewItem1) {
			Intent intent = new Intent();
			intent.setClass(Home.this, CaptureActivity.class);
			// The scanner's answer comes back to onActivityResult under RESULT_CAPTURE.
			startActivityForResult(intent, RESULT_CAPTURE);
		} else if (v == imgViewItem2) {
			UIHelper.showOtherActivy(this, ConvertItem.class);
		} else if (v == imgViewItem3) {
			UIHelper.showOtherActivy(this, Lottery.class);
		} else if (v == txt_diary) {
			if (UIHelper.checkBabyInfo(this)) {
				ToolCount.doCount(this, "4");
				UIHelper.showOtherActivy(this, BabyDiary.class);
			}
		} else if (v == txt_weight) {
			if (UIHelper.checkBabyInfo(this)) {
				ToolCount.doCount(this, "2");
				UIHelper.showWeightChart(this);
			}
		} else if (v == txt_timer) {
			if (UIHelper.checkBabyInfo(this)) {
				ToolCount.doCount(this, "1");
				UIHelper.showOtherActivy(this, Time.class);
			}
		} else if (v == txt_clock) {
			if (UIHelper.checkBabyInfo(this)) {
				ToolCount.doCount(this, "3");
				UIHelper.showOtherActivy(this, Clock.class);
			}
		} else if (v == txtTop) {
			UIHelper.showBabyInfoActivy(this);
		} else if (v == img_mesaage) {
			UIHelper.showOtherActivy(this, Message.class);
		} else if (v == txtNoticeMore) {
			UIHelper.showOtherActivy(this, NoticeList.class);
		} else if (v == txtMallActivityIn) {
			UIHelper.showOtherActivy(this, MallMain.class);
		}
	}

	/**
	 * Request code for the scanner; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	public static final int RESULT_CAPTURE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CAPTURE && resultCode == RESULT_OK) {
			// 从扫描结果中取出 "code:" 之后的积分码
			String scanResult = data.getStringExtra("RESULT");
			// lastIndexOf takes the final marker, so "a code:1 code: 42 " yields "42" after
			// trimming; text without the marker only shows an error toast.
			int index = scanResult.lastIndexOf("code:");
			if (index == -1) {
				ToastUtil.createToast(Home.this, "二维码不正确", Toast.LENGTH_SHORT);
			} else {
				doGetIntegral(scanResult.substring(index + "code:".length())
						.trim());
			}
		}
	}
	
	private void doGetIntegral(String code) {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍后");
		GetIntegralTask task = new GetIntegralTask(this, proListener,
				new AsyncTaskResultListener<GetIntegralResult>() {

					@Override
					public void onAsyncTaskFailure(Exception e) {
						// Failure shows the exception message centered for 1000 ms and leaves the
						// cached points unchanged.
						ToastUtil
								.createCenterToast(
										Home.this,
										e.getMessage(),
										1000);
						L.d("失败信息是1" + e.getMessage());
					}

					@Override
					public void onAsyncTaskSuccess(GetIntegralResult result) {
						// On success the server message is shown and its num is added to the
						// cached user's points before the goods check.
						if (result.getError() == 0) {
							ToastUtil.createIntegralToast(
									Home.this,
									result.getErrorMsg(),
									Toast.LENGTH_LONG);
							User user = AppContext.getInstance().getLoginUser();
							// Example: a balance of 90 plus a num of 20 gives 110.
							int codeJf=user.getIntegral()+result.getNum();
							user.setIntegral(codeJf);
							AppContext.getInstance().setLoginUser(user);
							// 积分超过任一商品价格时提醒兑换
							if(goodsList!=null){
								if(goodsList.size()>0){
									// The loop stops at the first price strictly below the
									// balance, so at most one reminder is set per redemption. With
									// 110 points and prices "200" and "100", the second item
									// triggers it. Each price must parse as an integer, or
									// Integer.parseInt throws.
									Iterator<com.galdavio.knowbaby.bean.ConvertItem> goodsListIterator = goodsList.iterator();
									while (goodsListIterator.hasNext()) {
										com.galdavio.knowbaby.bean.ConvertItem convertItem = goodsListIterator.next();
										int price=Integer.parseInt(convertItem.getPrice());
										if(codeJf>price){
											setAlarm(codeJf);
											return;
										}
									}
								}
							}
						} else {
							ToastUtil.createIntegral_FailToast(
									Home.this,
									result.getErrorMsg(),
									Toast.LENGTH_LONG);
							L.d("失败信息是2" + result.getErrorMsg());
						}
					}
				});
		// Sends the logged-in user's id together with the extracted code.
		task.execute(task.new Params(AppContext.getInstance().getLoginUser()
				.getId(), code));
	}

	@Override
	public void onBackPressed() {
		// Back presses are forwarded to the parent activity that hosts this one.
		getParent().onBackPressed();
	}

	/**
	 * Schedules a reminder broadcast to CommonAlarmRecevier 5 seconds from now, waking the device.
	 * The fixed request code 1000 means a new alarm, with its new balance, replaces one still pending.
	 */
	public void setAlarm(int codeJf) {
		Intent intent = new Intent(this, CommonAlarmRecevier.class);
		CommonAlarm alarm = new CommonAlarm("积分兑换提醒", "您的账户目前积分是"+codeJf+"分，请登录“更懂宝宝”免费兑换礼品哦！",
				0,ConvertItem.class);
		intent.putExtra("common_alarm", alarm);
		PendingIntent pi = PendingIntent.getBroadcast(this, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP,
				new Date().getTime() + 5000, pi);
	}
	
	public void doGetGoods() {
		GetGoodTask task = new GetGoodTask(this, null,
				new AsyncTaskResultListener<ConvertResult>() {

					@Override
					public void onAsyncTaskSuccess(ConvertResult result) {
							goodsList = result.getMap();
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
					}
				});
		// Fetched with fixed arguments; success replaces goodsList, while a failed task leaves it
		// as it was.
		task.execute(task.new Params("1","100"));
	}
}
