/*
 * Shows one mall activity's goods. It loads the goods using the activity id passed in the intent,
 * then fills in the title, prices, size buttons, an image carousel and an HTML description. It
 * then loads that goods' deals to show how many were sold and how much stock remains. Loading is
 * chained: the detail task's success calls setActivityGoodsInfo, which builds the carousel and
 * starts the deal task, whose success runs countDeal, so activityGoods is set before either of
 * those reads it. A background thread and the UI thread share atomicInteger as the carousel page
 * index, and viewHandler carries each page turn to the UI thread.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.AdPageAdapter;
import com.galdavio.knowbaby.bean.MallActivityBean;
import com.galdavio.knowbaby.bean.MallActivityGoodsBean;
import com.galdavio.knowbaby.bean.MallActivityGoodsResult;
import com.galdavio.knowbaby.bean.MallDealBean;
import com.galdavio.knowbaby.bean.MallDealResult;
import com.galdavio.knowbaby.task.MallDealTask;
import com.galdavio.knowbaby.task.MallGoodsDetailTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ImageUrlUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.net.ImageFetcher;
import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * Views whose annotation has click = true send their clicks to onClick below; all stock and sold
 * figures on this screen are scaled by the goods' proportion, read as a percentage.
 */
public class MallGoodsDetail extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.navbar)
	private NavBar navbar;
	@InjectView(id = R.id.viewGroup)
	private ViewGroup imgGroup;
	@InjectView(id = R.id.view_pager_content)
	private LinearLayout pagerLayout;
	@InjectView(id = R.id.txt_mall_goods_detail_goods_title)
	private TextView title;
	@InjectView(id = R.id.txt_mall_goods_detail_goods_subtitle)
	private TextView subTitle;
	@InjectView(id = R.id.txt_mall_goods_detail_goods_yuanjia)
	private TextView txtGoodsYuanjia;
	@InjectView(id = R.id.txt_mall_goods_detail_goods_cxjia)
	private TextView cxjia;
	@InjectView(id = R.id.txt_mall_goods_detail_goods_kucun)
	private TextView kucun;
	@InjectView(id = R.id.txt_mall_goods_detail_goods_countcj)
	private TextView countcj;
	@InjectView(click = true, id = R.id.btn_mall_goods_detail_chicun_nb)
	private Button btnNb;
	@InjectView(click = true, id = R.id.btn_mall_goods_detail_chicun_s)
	private Button btnS;
	@InjectView(click = true, id = R.id.btn_mall_goods_detail_chicun_m)
	private Button btnM;
	@InjectView(click = true, id = R.id.btn_mall_goods_detail_chicun_l)
	private Button btnL;
	@InjectView(click = true, id = R.id.btn_mall_goods_detail_chicun_xl)
	private Button btnXl;
	@InjectView(click = true, id = R.id.btn_mall_goods_detail_chicun_xxl)
	private Button btnXxl;
	@InjectView(click = true, id = R.id.btn_mall_goods_detail_submit)
	private Button btnGoodsDetailSubmit;
	@InjectView(id = R.id.edt_mall_goods_num)
	private EditText edtMallGoodsNum;
	@InjectView(click = true, id = R.id.btn_mall_goods_num_add)
	private ImageView btnMallGoodsNumAdd;
	@InjectView(click = true, id = R.id.btn_mall_goods_num_minus)
	private ImageView btnMallGoodsNumMinus;
	@InjectView(click = true, id = R.id.btn_mall_goods_introduce)
	private Button btnMenuIntroduce;
	@InjectView(click = true, id = R.id.btn_mall_goods_canshu)
	private Button btnMenuCanshu;
	@InjectView(click = true, id = R.id.btn_mall_goods_review)
	private Button btnMenuReview;
	@InjectView(id = R.id.webview)
	private WebView webView;
	/**
	 * Goods id taken from the loaded goods and sent with the order as mall_order_goods_id; the
	 * deal and review requests use activityGoods.getId() instead.
	 */
	private int gid;
	/**
	 * Size code of the chosen size button (nb, s, m, l, xl or xxl); it stays null until one is
	 * clicked, and submit will not go on while it is null or empty.
	 */
	private String size;
	/**
	 * Created in code in initViewPager rather than taken from the layout, then added to
	 * pagerLayout.
	 */
	private ViewPager adViewPager;
	private List<View> pageViews;
	/**
	 * One dot per carousel page; its length bounds the page index in atomicOption and
	 * onPageSelected.
	 */
	private ImageView[] imageViews;
	/**
	 * Holds only the last dot made in initCirclePoint.
	 */
	private ImageView imageView;
	private AdPageAdapter imgAdapter;
	/**
	 * Current carousel page index. The carousel thread reads and advances it, and onPageSelected
	 * overwrites it on the UI thread, so it is atomic.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	/** Set when the screen is destroyed, so the carousel thread ends. */
	private volatile boolean destroyed;
	/**
	 * Attaches the three goods images to their carousel ImageViews from the built image URLs.
	 */
	private ImageFetcher imageFetcher;
	/**
	 * The loaded goods; null until the detail task succeeds, and read by the display, stock, price
	 * and click code below.
	 */
	private MallActivityGoodsBean activityGoods;

	/**
	 * 成交商品列表
	 */
	private List<MallDealBean> dealList = new ArrayList<MallDealBean>();

	/**
	 * 成交总量
	 */
	private int dealTotal = 0;

	/**
	 * Per-size sold counts. countDeal first sums raw deal quantities into them, then replaces each
	 * sum with its value scaled by the proportion. The size buttons show these scaled values.
	 */
	private int dealNb = 0;

	private int dealS = 0;

	private int dealM = 0;

	private int dealL = 0;

	private int dealXl = 0;

	private int dealXxl = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navbar.setTitle("商品详情");
		initListener();
		// 对原价进行中划线
		txtGoodsYuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		imageFetcher = new ImageFetcher(this);
		// The intent must carry a MallActivityBean under mall_activity; only its id is used, as
		// the key for the goods request.
		MallActivityBean activity = (MallActivityBean) getIntent()
				.getSerializableExtra("mall_activity");
		// Starts the async load chain; setActivityGoodsInfo and the deal load run only from its
		// success callback.
		doGetActivityInfo(activity.getId());
		WebSettings ws = webView.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setTextSize(WebSettings.TextSize.NORMAL);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The carousel thread ends when it wakes, and the page turns it already posted are dropped.
		destroyed = true;
		viewHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		// The layout is set here, before injection, so each @InjectView id can be found in
		// mall_goods_detail.
		this.setContentView(R.layout.mall_goods_detail);
	}

	public void initListener() {
		// The nav bar's return control closes this screen.
		navbar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取活动商品信息
	 */
	public void doGetActivityInfo(int goodsId) {
		SimpleAsyncTaskProgressListener progressListener = new SimpleAsyncTaskProgressListener(
				this);
		MallGoodsDetailTask task = new MallGoodsDetailTask(this,
				progressListener,
				new AsyncTaskResultListener<MallActivityGoodsResult>() {
					@Override
					public void onAsyncTaskSuccess(
							MallActivityGoodsResult result) {
						// An error code of 0 means success. The first entry of the result map is
						// taken as the goods, and any later entries are ignored. Any other code
						// shows the server's message and leaves the screen unfilled.
						if (result.getError() == 0) {
							activityGoods = result.getMap().get(0);
							setActivityGoodsInfo();
						} else {
							ToastUtil.createCenterToast(MallGoodsDetail.this,
									result.getErrorMsg(), Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception exception) {
						ToastUtil.createCenterToast(MallGoodsDetail.this,
								exception.getMessage(), Toast.LENGTH_SHORT);
					}
				});
		task.execute(task.new Params(goodsId));
	}

	public void doGetDealInfo(int goodsId) {
		SimpleAsyncTaskProgressListener progressListener = new SimpleAsyncTaskProgressListener(
				this);
		MallDealTask task = new MallDealTask(this, progressListener,
				new AsyncTaskResultListener<MallDealResult>() {
					@Override
					public void onAsyncTaskSuccess(MallDealResult result) {
						// A null or empty deal list leaves every count at zero and skips
						// countDeal, so the sold and stock views keep their layout text.
						if (result.getMap() != null && result.getMap().size() > 0) {
							dealList = result.getMap();
							countDeal();
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception exception) {
						ToastUtil.createCenterToast(MallGoodsDetail.this,
								exception.getMessage(), Toast.LENGTH_SHORT);
					}
				});
		task.execute(task.new Params(goodsId));
	}

	/**
	 * Sums deal quantities per size code, scales each sum by proportion × 0.01, and shows the
	 * total sold and the remaining stock over all sizes. Example: proportion 50 and nb deals of 3
	 * and 5 give dealNb 8, then round(8 × 50 × 0.01) = 4. Deals whose size matches none of the six
	 * codes are not counted.
	 */
	public void countDeal() {
		for (MallDealBean deal : dealList) {
			if ("nb".equals(deal.getSize())) {
				dealNb += deal.getNum();
			} else if ("s".equals(deal.getSize())) {
				dealS += deal.getNum();
			} else if ("m".equals(deal.getSize())) {
				dealM += deal.getNum();
			} else if ("l".equals(deal.getSize())) {
				dealL += deal.getNum();
			} else if ("xl".equals(deal.getSize())) {
				dealXl += deal.getNum();
			} else if ("xxl".equals(deal.getSize())) {
				dealXxl += deal.getNum();
			}
		}
		// 根据每个尺码卖出的比例计算出交易量
		// 交易量 = 购买的数量 * 比例
		dealNb = (int) Math.round(dealNb
				* activityGoods.getProportion().floatValue() * 0.01);
		dealS = (int) Math.round(dealS
				* activityGoods.getProportion().floatValue() * 0.01);
		dealM = (int) Math.round(dealM
				* activityGoods.getProportion().floatValue() * 0.01);
		dealL = (int) Math.round(dealL
				* activityGoods.getProportion().floatValue() * 0.01);
		dealXl = (int) Math.round(dealXl
				* activityGoods.getProportion().floatValue() * 0.01);
		dealXxl = (int) Math.round(dealXxl
				* activityGoods.getProportion().floatValue() * 0.01);
		dealTotal = dealNb + dealS + dealM + dealL + dealXl + dealXxl;
		countcj.setText(dealTotal + "");
		// Remaining stock over all sizes is round(proportion × 0.01 × sum of the six size stocks)
		// minus dealTotal. For example, sizes summing to 100 at proportion 50 give 50, and 12 sold
		// leaves 38.
		kucun.setText((int) Math.round(activityGoods.getProportion()
				.floatValue()
				* 0.01
				* (activityGoods.getSizeNb() + activityGoods.getSizeS()
						+ activityGoods.getSizeM() + activityGoods.getSizeL()
						+ activityGoods.getSizeXl() + activityGoods
							.getSizeXxl()))
				- dealTotal + "");
	}

	/**
	 * 设置商品信息
	 */
	public void setActivityGoodsInfo() {
		gid = activityGoods.getGid();
		// The carousel is built here, after activityGoods is set, because its pages use the goods'
		// three image URLs.
		initViewPager();
		title.setText(activityGoods.getTitle());
		subTitle.setText(activityGoods.getSubTitle());
		txtGoodsYuanjia.setText("￥" + activityGoods.getOriginalPrice());
		// The headline promotional price is the lowest real size price (see cxjiaMin); clicking a
		// size button later replaces it with that size's price.
		cxjia.setText("￥" + cxjiaMin());
		// A size whose stock count is 0 has its button hidden. Otherwise the button label joins
		// the size name with that size's getSize…num value.
		if (activityGoods.getSizeNb() == 0) {
			btnNb.setVisibility(View.GONE);
		} else {
			btnNb.setText("NB码" + activityGoods.getSizeNbnum() + "片");
		}
		if (activityGoods.getSizeS() == 0) {
			btnS.setVisibility(View.GONE);
		} else {
			btnS.setText("S码" + activityGoods.getSizeSnum() + "片");
		}
		if (activityGoods.getSizeM() == 0) {
			btnM.setVisibility(View.GONE);
		} else {
			btnM.setText("M码" + activityGoods.getSizeMnum() + "片");
		}
		if (activityGoods.getSizeL() == 0) {
			btnL.setVisibility(View.GONE);
		} else {
			btnL.setText("L码" + activityGoods.getSizeLnum() + "片");
		}
		if (activityGoods.getSizeXl() == 0) {
			btnXl.setVisibility(View.GONE);
		} else {
			btnXl.setText("XL码" + activityGoods.getSizeXlnum() + "片");
		}
		if (activityGoods.getSizeXxl() == 0) {
			btnXxl.setVisibility(View.GONE);
		} else {
			btnXxl.setText("XXL码" + activityGoods.getSizeXxlnum() + "片");
		}
		// 加载webView
		webView.loadDataWithBaseURL("http://shop.example:8080",
				activityGoods.getIntroduction(), "text/html", "UTF-8", null);
		// Deal counts are loaded only now, because countDeal needs the proportion and size stocks
		// from activityGoods.
		doGetDealInfo(activityGoods.getId());
	}

	/**
	 * Builds a pager as wide as the screen and two fifths as tall, e.g. 768 px on a 1920 px
	 * screen. It fills the pager with the goods images and their dots, then starts the
	 * auto-advance thread.
	 */
	public void initViewPager() {
		adViewPager = new ViewPager(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		adViewPager.setLayoutParams(new ViewGroup.LayoutParams(
				dm.widthPixels, dm.heightPixels * 2 / 5));
		pagerLayout.addView(adViewPager);
		// The adapter must be built before the dots, because initCirclePoint sizes the dot array
		// from pageViews.
		initPageAdapter();
		initCirclePoint();
		adViewPager.setAdapter(imgAdapter);
		adViewPager.setOnPageChangeListener(new AdPageChangeListener());
		// 开启轮播事件
		new Thread(new Runnable() {
			// Each message's what field carries the page index. viewHandler applies it with
			// setCurrentItem on the UI thread, since views must not be changed from this thread.
			@Override
			public void run() {
				// This loop runs until the screen is destroyed. Each pass posts the current
				// index to the handler, then advances it and sleeps 3 seconds inside atomicOption.
				while (!destroyed) {
					// 发送消息给handler让它遍历
					viewHandler.sendEmptyMessage(atomicInteger.get());
					atomicOption();
				}
			}
		}).start();
	}

	/**
	 * 初始化页面适配器
	 */
	public void initPageAdapter() {
		// There are exactly three pages, one per goods image URL and in that order; the dot count
		// and the carousel wrap both follow from this list's size.
		pageViews = new ArrayList<View>();
		ImageView goodImg1 = new ImageView(this);
		imageFetcher.attachImage(
				goodImg1,
				ImageUrlUtils.buildImageUrl(activityGoods.getImgUrl()));
		pageViews.add(goodImg1);
		ImageView goodImg2 = new ImageView(this);
		imageFetcher.attachImage(
				goodImg2,
				ImageUrlUtils.buildImageUrl(activityGoods.getImgUrl2()));
		pageViews.add(goodImg2);
		ImageView goodImg3 = new ImageView(this);
		imageFetcher.attachImage(
				goodImg3,
				ImageUrlUtils.buildImageUrl(activityGoods.getImgUrl3()));
		pageViews.add(goodImg3);
		imgAdapter = new AdPageAdapter(pageViews);
	}

	/**
	 * 图片小圆点
	 */
	public void initCirclePoint() {
		// This is the same view as the injected imgGroup field; its background is dimmed to alpha
		// 80 out of 255.
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		group.getBackground().setAlpha(80);
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			// Dots are 10 by 10 pixels, and the first starts focused to match the pager's initial
			// page 0.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			imageViews[i] = imageView;
			if (i == 0) {
				// 默认选中第一张图片
				imageViews[i]
						.setBackgroundResource(R.drawable.point_focused);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.point_unfocused);
			}
			group.addView(imageViews[i]);
		}
	}

	/**
	 * 每隔3秒运行
	 */
	public void atomicOption() {
		// Advances the index before the sleep, so the thread's next message shows the following
		// page three seconds after the current one.
		atomicInteger.incrementAndGet();
		if (atomicInteger.get() > imageViews.length - 1) {
			// Past the last page it wraps to 0, e.g. 2 → 3 → 0, unless a swipe has just set a
			// page, which is kept.
			atomicInteger.compareAndSet(imageViews.length, 0);
		}
		try {
			// The sleep paces the carousel; an interrupt only cuts this wait short, and the loop
			// goes on until destroyed is set.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the dots and the shared page index in step with the page on screen, whether it was
	 * reached by a swipe or by the handler.
	 */
	private final class AdPageChangeListener implements
			ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			// Storing the shown page makes the carousel continue from it rather than from its own
			// count.
			atomicInteger.getAndSet(position);
			// Every pass marks the selected dot focused and each other index unfocused, so only
			// one dot stays focused when the loop ends.
			for (int j = 0; j < imageViews.length; j++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.point_focused);
				if (position != j) {
					imageViews[j]
							.setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so it is tied to the main
	 * looper and calls setCurrentItem on the UI thread; msg.what is the page index.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * 计算最小的促销价
	 */
	public float cxjiaMin() {
		// Returns the lowest of the six size prices above 1, so prices of 1 or less, such as 0 for
		// an unset size, are skipped. Example: prices 0, 59.9, 49.9, 0, 0, 0 give 49.9. If no
		// price is above 1, the starting value 9999999 is returned.
		float[] cxjiaArray = new float[] { activityGoods.getSizeNbprice(),
				activityGoods.getSizeSprice(), activityGoods.getSizeMprice(),
				activityGoods.getSizeLprice(), activityGoods.getSizeXlprice(),
				activityGoods.getSizeXxlprice() };
		float cxjia = 9999999;
		for (int i = 0; i < cxjiaArray.length; i++) {
			if (cxjiaArray[i] > 1 && cxjia > cxjiaArray[i]) {
				cxjia = cxjiaArray[i];
			}
		}
		return cxjia;
	}

	@Override
	public void onClick(View v) {
		// A cleared quantity counts as 1, the least that can be bought, so the quantity buttons and
		// the submit below read a number.
		if ((v == btnMallGoodsNumMinus || v == btnMallGoodsNumAdd || v == btnGoodsDetailSubmit)
				&& edtMallGoodsNum.getText().length() == 0) {
			edtMallGoodsNum.setText("1");
		}
		// This chain handles quantity, the three content tabs and submit. The size buttons match
		// none of its branches and are handled by the separate chain further down.
		if (v == btnMallGoodsNumMinus) {
			// The quantity never goes below 1: minus at 1 or less resets it to 1.
			if (Integer.parseInt(edtMallGoodsNum.getText().toString()) > 1) {
				edtMallGoodsNum.setText((Integer.parseInt(edtMallGoodsNum
						.getText().toString()) - 1) + "");
			} else {
				edtMallGoodsNum.setText("1");
			}
		} else if (v == btnMallGoodsNumAdd) {
			// Plus has no upper bound here; the per-purchase limit and the stock are checked only
			// on submit.
			edtMallGoodsNum.setText((Integer.parseInt(edtMallGoodsNum.getText()
					.toString()) + 1) + "");
		} else if (v == btnMenuIntroduce) {
			// Each tab click marks its own button checked and clears the other two, then swaps the
			// web view's content. Introduction and parameter HTML are loaded as data, and reviews
			// as a page from the shop server keyed by the activity goods id.
			btnMenuIntroduce.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_checked));
			btnMenuIntroduce.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mall_goods_menu_background));
			btnMenuCanshu.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_unchecked));
			btnMenuCanshu.setBackgroundDrawable(null);
			btnMenuReview.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_unchecked));
			btnMenuReview.setBackgroundDrawable(null);
			webView.loadDataWithBaseURL("http://shop.example:8080",
					activityGoods.getIntroduction(), "text/html", "UTF-8", null);
		} else if (v == btnMenuCanshu) {
			btnMenuIntroduce.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_unchecked));
			btnMenuIntroduce.setBackgroundDrawable(null);
			btnMenuCanshu.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_checked));
			btnMenuCanshu.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mall_goods_menu_background));
			btnMenuReview.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_unchecked));
			btnMenuReview.setBackgroundDrawable(null);
			webView.loadDataWithBaseURL("http://shop.example:8080",
					activityGoods.getParameter(), "text/html", "UTF-8", null);
		} else if (v == btnMenuReview) {
			btnMenuIntroduce.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_unchecked));
			btnMenuIntroduce.setBackgroundDrawable(null);
			btnMenuCanshu.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_unchecked));
			btnMenuCanshu.setBackgroundDrawable(null);
			btnMenuReview.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_checked));
			btnMenuReview.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mall_goods_menu_background));
			webView.loadUrl("http://shop.example:8080/KnowBaby/mall_activity_review_list.action?tmallactivity.id="
					+ activityGoods.getId());
		} else if (v == btnGoodsDetailSubmit) {
			// Submit needs a chosen size. kucun then shows the remaining stock that the chosen
			// size's button wrote, and that value is what is checked here.
			if (!"".equals(size) && size != null) {
				if (Integer.parseInt(kucun.getText().toString()) == 0) {
					ToastUtil
							.createCenterToast(this, "该尺码已经售光，请选择其他尺码",
									Toast.LENGTH_SHORT);
				} else if (activityGoods.getNum() > 0
						&& Integer.parseInt(edtMallGoodsNum.getText()
								.toString()) > activityGoods.getNum()) {
					// A positive getNum is a per-purchase cap: with cap 5, a quantity of 6 is
					// refused. A value of 0 or less means there is no cap.
					ToastUtil.createCenterToast(this, "每次购买的数量不能超过" + activityGoods.getNum(), Toast.LENGTH_SHORT);
				} else {
					// 用户购买实际数量( 用户购买的数量 * 比例 )
					int num = (int) Math.round(Integer.parseInt(edtMallGoodsNum.getText()
							.toString()) * activityGoods.getProportion().floatValue() * 0.01);
					// The entered quantity is scaled by the proportion before it is compared with
					// stock, because stock is kept in scaled units. For example, quantity 4 at
					// proportion 50 gives 2, which passes when 2 or more remain.
					int kucunNum = Integer.parseInt(kucun.getText().toString());
					// 用户购买的数量大于实际库存
					if (num > kucunNum) {
						ToastUtil.createCenterToast(this, "您购买的数量大于库存，请重新填写购买数量",
								Toast.LENGTH_SHORT);
					} else {
						// The order screen gets the whole goods bean plus the unscaled quantity
						// text, the size code and gid.
						Intent it = new Intent(this, MallOrderConfirm.class);
						it.putExtra("mall_activity_goods", activityGoods);
						it.putExtra("mall_order_num", edtMallGoodsNum.getText()
								.toString());
						it.putExtra("mall_order_size", size);
						it.putExtra("mall_order_goods_id", gid);
						startActivity(it);
					}
				}
			} else {
				ToastUtil
						.createCenterToast(this, "请选择尺码", Toast.LENGTH_SHORT);
			}
		}
		// Each size button shows that size's price, its sold count, and its remaining stock as
		// round(size stock × proportion × 0.01) minus the scaled sold count. It also records its
		// size code, styles itself checked and styles the other five unchecked. Example: L stock
		// 40, proportion 50 and dealL 7 show 20 − 7 = 13.
		if (v == btnNb) {
			cxjia.setText("￥" + activityGoods.getSizeNbprice());
			// 剩余库存 = 商品数量 * 销售比例 - 销售的量
			kucun.setText(((int) Math.round(activityGoods.getSizeNb()
					* activityGoods.getProportion().floatValue() * 0.01)
					- dealNb) + "");
			countcj.setText(dealNb + "");
			size = "nb";
			btnNb.setBackgroundResource(R.drawable.mall_good_guige_checked);
			btnNb.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_checked));
			btnS.setBackgroundResource(R.drawable.mall_good_guige);
			btnS.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnM.setBackgroundResource(R.drawable.mall_good_guige);
			btnM.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnL.setBackgroundResource(R.drawable.mall_good_guige);
			btnL.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnXl.setBackgroundResource(R.drawable.mall_good_guige);
			btnXl.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnXxl.setBackgroundResource(R.drawable.mall_good_guige);
			btnXxl.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
		} else if (v == btnS) {
			cxjia.setText("￥" + activityGoods.getSizeSprice());
			kucun.setText(((int) Math.round(activityGoods.getSizeS()
					* activityGoods.getProportion().floatValue() * 0.01)
					- dealS) + "");
			countcj.setText(dealS + "");
			size = "s";
			btnNb.setBackgroundResource(R.drawable.mall_good_guige);
			btnNb.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnS.setBackgroundResource(R.drawable.mall_good_guige_checked);
			btnS.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_checked));
			btnM.setBackgroundResource(R.drawable.mall_good_guige);
			btnM.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnL.setBackgroundResource(R.drawable.mall_good_guige);
			btnL.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnXl.setBackgroundResource(R.drawable.mall_good_guige);
			btnXl.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnXxl.setBackgroundResource(R.drawable.mall_good_guige);
			btnXxl.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
		} else if (v == btnM) {
			cxjia.setText("￥" + activityGoods.getSizeMprice());
			kucun.setText(((int) Math.round(activityGoods.getSizeM()
					* activityGoods.getProportion().floatValue() * 0.01)
					- dealM) + "");
			countcj.setText(dealM + "");
			size = "m";
			btnNb.setBackgroundResource(R.drawable.mall_good_guige);
			btnNb.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnS.setBackgroundResource(R.drawable.mall_good_guige);
			btnS.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnM.setBackgroundResource(R.drawable.mall_good_guige_checked);
			btnM.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_checked));
			btnL.setBackgroundResource(R.drawable.mall_good_guige);
			btnL.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnXl.setBackgroundResource(R.drawable.mall_good_guige);
			btnXl.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnXxl.setBackgroundResource(R.drawable.mall_good_guige);
			btnXxl.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
		} else if (v == btnL) {
			cxjia.setText("￥" + activityGoods.getSizeLprice());
			kucun.setText(((int) Math.round(activityGoods.getSizeL()
					* activityGoods.getProportion().floatValue() * 0.01)
					- dealL) + "");
			countcj.setText(dealL + "");
			size = "l";
			btnNb.setBackgroundResource(R.drawable.mall_good_guige);
			btnNb.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnS.setBackgroundResource(R.drawable.mall_good_guige);
			btnS.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnM.setBackgroundResource(R.drawable.mall_good_guige);
			btnM.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnL.setBackgroundResource(R.drawable.mall_good_guige_checked);
			btnL.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_checked));
			btnXl.setBackgroundResource(R.drawable.mall_good_guige);
			btnXl.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnXxl.setBackgroundResource(R.drawable.mall_good_guige);
			btnXxl.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
		} else if (v == btnXl) {
			cxjia.setText("￥" + activityGoods.getSizeXlprice());
			kucun.setText(((int) Math.round(activityGoods.getSizeXl()
					* activityGoods.getProportion().floatValue() * 0.01)
					- dealXl) + "");
			countcj.setText(dealXl + "");
			size = "xl";
			btnNb.setBackgroundResource(R.drawable.mall_good_guige);
			btnNb.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnS.setBackgroundResource(R.drawable.mall_good_guige);
			btnS.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnM.setBackgroundResource(R.drawable.mall_good_guige);
			btnM.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnL.setBackgroundResource(R.drawable.mall_good_guige);
			btnL.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnXl.setBackgroundResource(R.drawable.mall_good_guige_checked);
			btnXl.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_checked));
			btnXxl.setBackgroundResource(R.drawable.mall_good_guige);
			btnXxl.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
		} else if (v == btnXxl) {
			// XXL follows the same steps; the kucun text set here is what submit parses back when
			// XXL is the chosen size.
			cxjia.setText("￥" + activityGoods.getSizeXxlprice());
			kucun.setText(((int) Math.round(activityGoods.getSizeXxl()
					* activityGoods.getProportion().floatValue() * 0.01)
					- dealXxl) + "");
			countcj.setText(dealXxl + "");
			size = "xxl";
			btnNb.setBackgroundResource(R.drawable.mall_good_guige);
			btnNb.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnS.setBackgroundResource(R.drawable.mall_good_guige);
			btnS.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnM.setBackgroundResource(R.drawable.mall_good_guige);
			btnM.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnL.setBackgroundResource(R.drawable.mall_good_guige);
			btnL.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnXl.setBackgroundResource(R.drawable.mall_good_guige);
			btnXl.setTextColor(getResources().getColor(
					R.color.mall_activity_status));
			btnXxl.setBackgroundResource(R.drawable.mall_good_guige_checked);
			btnXxl.setTextColor(getResources().getColor(
					R.color.mall_goods_menu_checked));
		}
	}

}
