/*
 * Hosts four activities inside one screen: each is started in the local activity manager and its
 * decor view becomes a ViewPager page. A radio tab bar and the pager keep each other in step
 * through their change listeners. The first tab does not move the pager but opens the main screen
 * through UIHelper, and back either exits on the first page or returns to it. onResume forwards to
 * the hosted mall list activity each time this screen comes back.
 */
package com.galdavio.knowbaby.ui;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.MainPagerAdapter;
import com.galdavio.knowbaby.common.UIHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MallMain extends BaseActivityGroup implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Page indexes follow the order in which initPagerViewer adds the pages, and onPageSelected
	 * maps them back to tab ids.
	 */
	private final static int PAGER_HOME = 0;
	private final static int PAGER_MALLHOME = 1;
	private final static int PAGER_MYMALL = 2;
	private final static int PAGER_MORE = 3;
	@InjectView(id = R.id.main_viewpager)
	private ViewPager viewPager;
	@InjectView(id = R.id.rg_tab)
	private RadioGroup rgTab;

	private final static int TAB1 = R.id.rb_tab1;
	private final static int TAB2 = R.id.rb_tab2;
	private final static int TAB3 = R.id.rb_tab3;
	private final static int TAB4 = R.id.rb_tab4;

	Context context = null;
	LocalActivityManager manager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		L.d("onCreate");
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		UmengUpdateAgent.update(this);// 版本更新
		context = MallMain.this;
		manager = getLocalActivityManager();
		// The manager has to receive the create dispatch before initPagerViewer starts the hosted
		// activities through it.
		manager.dispatchCreate(savedInstanceState);
		initPagerViewer();
		rgTab.setOnCheckedChangeListener(this);
		// The listener is attached first so that this check moves the pager from page 0, set in
		// initPagerViewer, to the mall page at index 1.
		rgTab.check(TAB2);
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.mall_main);
	}

	@Override
	protected void onResume() {
		L.d("onResume");
		super.onResume();
		// Relies on the activity started under the id tab2 in onCreate being a MallActivityList;
		// the cast fails if that page is built from another class.
		MallActivityList act = (MallActivityList) manager.getActivity("tab2");
		act.onResume();
	}

	/**
	 * 初始化滑动页面
	 */
	private void initPagerViewer() {
		ArrayList<View> pagers = new ArrayList<View>();
		Intent intent1 = new Intent(context, Home.class);
		pagers.add(getView("tab1", intent1));
		Intent intent2 = new Intent(context, MallActivityList.class);
		pagers.add(getView("tab2", intent2));
		Intent intent3 = new Intent(context, MyMall.class);
		pagers.add(getView("tab3", intent3));
		Intent intent4 = new Intent(context, More.class);
		pagers.add(getView("tab4", intent4));
		viewPager.setAdapter(new MainPagerAdapter(pagers));
		viewPager.setCurrentItem(PAGER_HOME);
		viewPager.setOnPageChangeListener(new MainOnPageChangeListener());
	}

	private View getView(String id, Intent intent) {
		// startActivity returns the hosted activity's window, and that window's decor view is used
		// as the page.
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case TAB1:
			UIHelper.showMain(this);
			break;
		case TAB2:
			viewPager.setCurrentItem(PAGER_MALLHOME);
			break;
		case TAB3:
			viewPager.setCurrentItem(PAGER_MYMALL);
			break;
		case TAB4:
			viewPager.setCurrentItem(PAGER_MORE);
			break;
		}
	}

	/**
	 * Viewpager切换监听
	 * 
	 */
	public class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case PAGER_HOME:
				// Selecting page 0 checks TAB1, which fires onCheckedChanged and so opens the main
				// screen via UIHelper.showMain; checking a tab that is already checked fires
				// nothing.
				rgTab.check(TAB1);
				break;
			case PAGER_MALLHOME:
				rgTab.check(TAB2);
				break;
			case PAGER_MYMALL:
				rgTab.check(TAB3);
				break;
			case PAGER_MORE:
				rgTab.check(TAB4);
				break;
			}
		}
	}

	/**
	 * 在第一页时退出，否则回到第一页
	 */
	@Override
	public void onBackPressed() {
		// Back on any other page returns to page 0, which through onPageSelected also checks TAB1.
		if (viewPager.getCurrentItem() == PAGER_HOME)
			UIHelper.exit(this);
		else
			viewPager.setCurrentItem(PAGER_HOME);
	}
}
