/*
 * Lists the logged-in user's mall orders in a pull-to-refresh list, fetched page by page from the
 * server. mCurrentPage is shared state: pulls and onResume set it before doGetOrderList runs, and
 * the task callbacks step it back when a page fails or lies past the last. Pull down and every
 * resume restart from page 1; pull up asks for the next page.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.MallOrderListAdapter;
import com.galdavio.knowbaby.bean.MallOrderListResult;
import com.galdavio.knowbaby.task.MallOrderListTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * 我的订单: the user's mall orders, 20 a page. The row buttons lead on (pay, refund, review,
 * logistics); the list reloads on every resume so changed statuses show.
 */
public class MallOrderList extends BaseActivity {

	@InjectView(id = R.id.navbar)
	private NavBar navBar;

	@InjectView(id = R.id.listview)
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Null until the first successful load, which the success callback uses to decide between
	 * replacing and appending.
	 */
	private MallOrderListAdapter adapter;

	/**
	 * One-based page number last requested; only the failure and past-the-end branches move it
	 * back down.
	 */
	private int mCurrentPage = 1;

	private int mPageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navBar.setTitle("我的订单");
		navBar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shown by the list whenever the adapter has no rows, including before the first load
		// returns.
		mPullRefreshListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.list_empty, null));
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull down always reloads from page 1, which rebuilds the adapter and drops
				// appended pages.
				mCurrentPage = 1;
				doGetOrderList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advanced before the request; the callbacks undo it if the page fails or does not
				// exist.
				mCurrentPage++;
				doGetOrderList();
			}
		});
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.mall_order_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset so coming back from a pay or refund screen reloads from the top, not from the last
		// page pulled.
		mCurrentPage = 1;
		doGetOrderList();
	}

	/**
	 * Page 1, or a later page while no list is shown after a failed first load, replaces the list;
	 * a later page is appended, or past the last page taken back.
	 */
	private void doGetOrderList() {
		MallOrderListTask task = new MallOrderListTask(this, new SimpleAsyncTaskProgressListener(this),
				new AsyncTaskResultListener<MallOrderListResult>() {

					@Override
					public void onAsyncTaskSuccess(MallOrderListResult result) {
						// Called first in both callbacks so the pull indicator always stops,
						// whatever the outcome.
						mPullRefreshListView.onRefreshComplete();
						// E.g. if page 1 fails, adapter stays null and the page stays 1; a pull up
						// then asks for page 2, and because adapter is null its rows replace the
						// empty list.
						if (mCurrentPage == 1 || adapter == null) {
							adapter = new MallOrderListAdapter(MallOrderList.this, result.getMap());
							mPullRefreshListView.setAdapter(adapter);
						} else if (mCurrentPage <= result.getTotal_page()) {
							adapter.addList(result.getMap());
							adapter.notifyDataSetChanged();
						} else {
							mCurrentPage--;
							ToastUtil.createToast(getApplicationContext(), "已到最后一页", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
						// Page 1 never drops below 1; a failed later page steps back so the next
						// pull up asks for it again.
						if (mCurrentPage > 1) {
							mCurrentPage--;
						}
						mPullRefreshListView.onRefreshComplete();
						ToastUtil.createCenterToast(MallOrderList.this, e.getMessage(), Toast.LENGTH_SHORT);
					}
				});
		// Assumes a logged-in user, whose id selects the orders; page number and size go with it.
		task.execute(task.new Params(AppContext.getInstance().getLoginUser().getId(), mCurrentPage, mPageSize));
	}
}
