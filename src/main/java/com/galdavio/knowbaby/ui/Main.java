/*
 * Hosts five embedded activities as swipeable pages. Each one is started through the
 * LocalActivityManager under a string id, and its window's decor view becomes one ViewPager page.
 * The radio tab group and the pager keep each other in step: a tap moves the pager and a swipe
 * checks the matching tab. Back on any page but the first returns to it, and on the first leaves
 * through UIHelper.exit.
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

public class Main extends BaseActivityGroup implements RadioGroup.OnCheckedChangeListener {

	@InjectView(id = R.id.main_viewpager)
	private ViewPager viewPager;

	@InjectView(id = R.id.rg_tab)
	private RadioGroup rgTab;

	// TAB ID
	private static final int TAB1 = R.id.rb_tab1;
	private static final int TAB2 = R.id.rb_tab2;
	private static final int TAB3 = R.id.rb_tab3;
	private static final int TAB4 = R.id.rb_tab4;
	private static final int TAB5 = R.id.rb_tab5;

	// PAGER INDEX
	private static final int PAGER_HOME = 0;
	private static final int PAGER_INTEGRAL = 1;
	private static final int PAGER_KNOWLEDGE_BASE = 2;
	private static final int PAGER_TOOLS = 3;
	private static final int PAGER_MORE = 4;

	Context context = null;

	LocalActivityManager manager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		L.d("onCreate");
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		UmengUpdateAgent.update(this);
		context = this;
		manager = getLocalActivityManager();
		// Hands the saved state to the manager before initPagerViewer starts the embedded
		// activities.
		manager.dispatchCreate(savedInstanceState);
		initPagerViewer();
		rgTab.setOnCheckedChangeListener(this);
		// Checking the first tab fires onCheckedChanged, which selects the home page.
		rgTab.check(TAB1);
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.main);
	}

	@Override
	protected void onResume() {
		L.d("onResume");
		super.onResume();

		// 首页resume
		Home homeActivity = (Home) manager.getActivity("tab1");
		// The home page is found by the id "tab1" given in initPagerViewer and cast to Home; its
		// onResume is called by hand each time this screen resumes.
		homeActivity.onResume();
	}

	/**
	 * Pages are added in the order of the PAGER_* indices, 0 to 4, so changing one order means
	 * changing the other; the ids tab1 to tab5 are the names used to look them up.
	 */
	private void initPagerViewer() {
		ArrayList<View> list = new ArrayList<View>();
		Intent intent = new Intent(context, Home.class); // 首页
		list.add(getView("tab1", intent));

		intent = new Intent(context, Integral.class); // 积分
		list.add(getView("tab2", intent));

		intent = new Intent(context, KnowledgeBaseType.class); // 知识库
		list.add(getView("tab3", intent));

		intent = new Intent(context, Tools.class); // 小工具
		list.add(getView("tab4", intent));

		intent = new Intent(context, More.class); // 更多
		list.add(getView("tab5", intent));

		viewPager.setAdapter(new MainPagerAdapter(list));
		viewPager.setCurrentItem(PAGER_HOME);
		viewPager.setOnPageChangeListener(new MainOnPageChangeListener());
	}

	private View getView(String id, Intent intent) {
		// startActivity returns the embedded activity's window; only its root view goes into the
		// pager.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Maps a tapped tab to its page; ids other than the five tabs are ignored.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case TAB1:
			viewPager.setCurrentItem(PAGER_HOME);
			break;
		case TAB2:
			viewPager.setCurrentItem(PAGER_INTEGRAL);
			break;
		case TAB3:
			viewPager.setCurrentItem(PAGER_KNOWLEDGE_BASE);
			break;
		case TAB4:
			viewPager.setCurrentItem(PAGER_TOOLS);
			break;
		case TAB5:
			viewPager.setCurrentItem(PAGER_MORE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (viewPager.getCurrentItem() == PAGER_HOME) {
			UIHelper.exit(this);
		} else {
			viewPager.setCurrentItem(PAGER_HOME);
		}
	}

	public class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Maps a selected page back to its tab so that a swipe updates the radio group; positions
		 * outside 0 to 4 are ignored.
		 */
		public void onPageSelected(int position) {
			switch (position) {
			case PAGER_HOME:
				rgTab.check(TAB1);
				break;
			case PAGER_INTEGRAL:
				rgTab.check(TAB2);
				break;
			case PAGER_KNOWLEDGE_BASE:
				rgTab.check(TAB3);
				break;
			case PAGER_TOOLS:
				rgTab.check(TAB4);
				break;
			case PAGER_MORE:
				rgTab.check(TAB5);
				break;
			}
		}
	}
}
