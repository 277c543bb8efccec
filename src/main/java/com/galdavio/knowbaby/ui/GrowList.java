/*
 * Shows the current baby's growth test records in a pull-to-refresh list. Pulling down reloads
 * page 1, pulling up fetches the next page and appends it, a long press asks before deleting a
 * record, and a tap opens TestResult. mCurrentPage, mOperate, list and adapter are shared between
 * the request methods and the async callbacks. Each request sets mOperate first, and the success
 * callback reads it to decide whether to replace or append, so the callback acts on the most
 * recently requested operation.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.GrowListAdapter;
import com.galdavio.knowbaby.bean.GrowInfo;
import com.galdavio.knowbaby.bean.GrowListResult;
import com.galdavio.knowbaby.bean.SimpleResult;
import com.galdavio.knowbaby.task.GrowListTask;
import com.galdavio.knowbaby.task.RemoveGrowthTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

public class GrowList extends BaseLoginedActivity implements OnItemClickListener, OnItemLongClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.listview)
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Null until the first successful load creates it. Deletion replaces it with a new adapter.
	 */
	private GrowListAdapter adapter;

	private int mCurrentPage = 1;
	/**
	 * Every request asks for 20 records per page.
	 */
	private int mPageSize = 20;
	private final int OPERATE_REFRESH = 1;
	private final int OPERATE_LOAD_MORE = 2;
	private int mOperate = OPERATE_REFRESH;
	/**
	 * Holds the records that doRemove indexes into. After a load-more it is set to all of the
	 * adapter's items, so it covers every loaded page.
	 */
	private List<GrowInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mNavBar.setTitle("成长测试记录");
		initListener();
		doGetGrowList();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.grow_list);
	}

	private void initListener() {

		mNavBar.registerReturn(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GrowList.this.finish();
			}
		});

		list = new ArrayList<GrowInfo>();

		View emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty, null);
		mPullRefreshListView.setEmptyView(emptyView);

		// The long-click listener goes on the inner ListView from getRefreshableView. The
		// item-click listener is set on the wrapper view further down.
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(this);

		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The current date and time are shown as the last-updated label before the reload
				// starts.
				String label = DateUtils.formatDateTime(GrowList.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}

		});

		mPullRefreshListView.setOnItemClickListener(this);
	}

	// 刷新数据
	private void refreshData() {
		mCurrentPage = 1;
		mOperate = OPERATE_REFRESH;

		doGetGrowList();

	}

	// 加载更多数据
	private void loadMore() {
		mCurrentPage++;
		mOperate = OPERATE_LOAD_MORE;
		doGetGrowList();
	}

	private void doGetGrowList() {

		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
		proListener.setMessage("请稍候...");
		GrowListTask task = new GrowListTask(this, proListener, new AsyncTaskResultListener<GrowListResult>() {

			@Override
			public void onAsyncTaskSuccess(GrowListResult result) {
				// Ends the pull indicator first, so it stops whichever branch runs below.
				mPullRefreshListView.onRefreshComplete();
				list = result.getMap();
				// A null adapter also takes this branch. For example, if the first load failed and
				// the user pulls up, page 2 arrives and is shown as a fresh list instead of being
				// added to a missing adapter.
				if (mOperate == OPERATE_REFRESH || adapter == null) {
					adapter = new GrowListAdapter(list, GrowList.this);
					mPullRefreshListView.setAdapter(adapter);
				} else if (mOperate == OPERATE_LOAD_MORE) {
					// For example, with total_page 3 the page-3 pull adds its rows, but the next
					// pull asks for page 4 and only gets the last-page toast.
					if (mCurrentPage <= result.getTotal_page()) {
						adapter.addList(list);
						adapter.notifyDataSetChanged();
						// After appending, list is set back to every item the adapter holds, so
						// deletion indexes match the rows on screen.
						list = adapter.getAll();
					} else {
						// keep list in step with the shown items
						list = adapter.getAll();
						ToastUtil.createToast(getApplicationContext(), "已到最后一页", Toast.LENGTH_SHORT);
					}
				}
			}

			@Override
			public void onAsyncTaskFailure(Exception e) {
				ToastUtil.createCenterToast(GrowList.this, e.getMessage(), 1000);
				L.d("失败信息是1" + e.getMessage());
				// A failed pull-up asks for the same page next time.
				if (mOperate == OPERATE_LOAD_MORE) mCurrentPage--;
				mPullRefreshListView.onRefreshComplete();

			}
		});
		// Each request sends the baby id, the current page and the page size.
		task.execute(task.new Params(AppContext.getInstance().getBaby().getId(), mCurrentPage, mPageSize));
	}

	public void doRemove(final int position) {

		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
		proListener.setMessage("请稍后");

		RemoveGrowthTask task = new RemoveGrowthTask(GrowList.this, proListener,
				new AsyncTaskResultListener<SimpleResult>() {

					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createToast(GrowList.this, e.getMessage(), 1000);
						L.d("失败信息是1" + e.getMessage());
					}

					public void onAsyncTaskSuccess(SimpleResult result) {
						// position - 1 turns the view position into a list index; for example,
						// position 1 removes index 0. The adapter is then rebuilt from the
						// shortened list.
						list.remove(list.get(position - 1));
						adapter = new GrowListAdapter(list, GrowList.this);
						mPullRefreshListView.setAdapter(adapter);
					}
				});

		// The record id is sent as text through string concatenation. position is final so that
		// the callback removes the same row.
		task.execute(task.new Params("" + list.get(position - 1).getId()));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

		final AlertDialog dialog = new AlertDialog(this);
		dialog.setTitle("删除提醒");
		// position is the view position, which the code treats as 1-based.
		dialog.setMessage("第" + position + "条记录将被删除");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.registerButton1("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				doRemove(position);
				dialog.dismiss();
			}
		});
		dialog.registerButton2("取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

		// Returning true consumes the long press, so the item-click handler does not also open
		// TestResult.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The tapped row's item is cast to GrowInfo and sent to TestResult under "GrowItem". That
		// putExtra overload needs GrowInfo to be Parcelable or Serializable.
		GrowInfo Item = (GrowInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, TestResult.class);
		intent.putExtra("GrowItem", Item);
		startActivity(intent);
	}

}
