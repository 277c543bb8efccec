/*
 * Shows five activities as tabs of an animated tab host, each with a label inflated from the same
 * layout, and lets horizontal flings anywhere on the screen step between them. currentView is the
 * index that both paths share: onTabChanged sets it from the chosen tab's tag, and the fling
 * listener moves it by one within 0 to maxTabIndex and selects that tab. Back from any tab but the
 * first goes to the first; from the first it leaves through UIHelper.exit.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.widget.AnimationTabHost;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.droidparts.annotation.inject.InjectView;

public class MainTabHost extends BaseActivityGroup implements TabHost.OnTabChangeListener {
	private static final String TAB1 = "tab1";// 首页
	private static final String TAB2 = "tab2";// 积分
	private static final String TAB3 = "tab3";// 知识库
	private static final String TAB4 = "tab4";// 小工具
	private static final String TAB5 = "tab5";// 更多
	@InjectView(id = R.id.tabhost)
	private AnimationTabHost mTabHost;

	private GestureDetector gestureDetector;
	/**
	 * Fling limits, in pixels and pixels per second: at least 120 px across, faster than 200 px/s
	 * horizontally, and no more than 250 px of vertical drift.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static final int SWIPE_MAX_OFF_PATH = 250;

	/**
	 * Index of the last of the five tabs, the upper bound for swipes.
	 */
	private static int maxTabIndex = 4;
	int currentView = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 统计捕获错误异常
		MobclickAgent.onError(this);
		// 更新
		UmengUpdateAgent.update(this);
		// Setup with the activity manager is needed before init can add tabs whose content is an
		// Intent.
		mTabHost.setup(getLocalActivityManager());
		mTabHost.setOpenAnimation(true);
		mTabHost.setOnTabChangedListener(this);
		init();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.main_new);
	}

	private void init() {
		View tab1 = LayoutInflater.from(this).inflate(R.layout.main_tab1, null);
		TextView txt = (TextView) tab1.findViewById(R.id.txt_name);
		txt.setText("首页");
		View tab2 = LayoutInflater.from(this).inflate(R.layout.main_tab1, null);
		txt = (TextView) tab2.findViewById(R.id.txt_name);
		txt.setText("积分");
		View tab3 = LayoutInflater.from(this).inflate(R.layout.main_tab1, null);
		txt = (TextView) tab3.findViewById(R.id.txt_name);
		txt.setText("知识库");
		View tab4 = LayoutInflater.from(this).inflate(R.layout.main_tab1, null);
		txt = (TextView) tab4.findViewById(R.id.txt_name);
		txt.setText("小工具");
		View tab5 = LayoutInflater.from(this).inflate(R.layout.main_tab1, null);
		txt = (TextView) tab5.findViewById(R.id.txt_name);
		txt.setText("更多");

		mTabHost.addTab(mTabHost.newTabSpec(TAB1).setIndicator(tab1).setContent(new Intent(this, Home.class)));
		mTabHost.addTab(mTabHost.newTabSpec(TAB2).setIndicator(tab2)
				.setContent(new Intent(this, Integral.class)));
		mTabHost.addTab(mTabHost.newTabSpec(TAB3).setIndicator(tab3)
				.setContent(new Intent(this, KnowledgeBaseType.class)));
		mTabHost.addTab(mTabHost.newTabSpec(TAB4).setIndicator(tab4)
				.setContent(new Intent(this, Tools.class)));
		mTabHost.addTab(mTabHost.newTabSpec(TAB5).setIndicator(tab5)
				.setContent(new Intent(this, More.class)));

		// Selecting tab 0 matches currentView's starting value of 0.
		mTabHost.setCurrentTab(0);
		gestureDetector = new GestureDetector(new MyGestureListener());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is fed to the detector before normal dispatch, and the detector's result is
		// ignored, so child views still receive every event.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		if (mTabHost.getCurrentTab() != 0) {
			mTabHost.setCurrentTab(0);
		} else {
			UIHelper.exit(this);
		}
	}

	/**
	 * Maps the chosen tab's tag to its index so that the next fling steps from the tab the user
	 * picked; a tag matching none of the constants leaves currentView unchanged.
	 */
	public void onTabChanged(String tabId) {
		if (tabId == TAB1) {//首页
			currentView = 0;
		} else if (tabId == TAB2) {//积分
			currentView = 1;
		} else if (tabId == TAB3) {//知识库
			currentView = 2;
		} else if (tabId == TAB4) {//小工具
			currentView = 3;
		} else if (tabId == TAB5) {//更多
			currentView = 4;
		}
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
			try {
				// Mostly vertical flings are rejected first. Example: a finger moving from x=400
				// to x=250 at 800 px/s covers 150 px leftward, above 120, so currentView goes up
				// by one unless it is already 4.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Log.i("test ", "right");
					// 向右切
					if (currentView != maxTabIndex)
						currentView++;
				}
				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Log.i("test ", "left");
					// 向左切
					if (currentView != 0)
						currentView--;
				}
				// Runs after either branch or neither, so a fling below the limits reselects the
				// current tab.
				mTabHost.setCurrentTab(currentView);
			} catch (Exception e) {
				// Any exception is printed and the fling is ignored; false is returned either way,
				// so the fling is never consumed.
				e.printStackTrace();
			}
			return false;
		}
	}
}
