/*
 * Shows the mall's activities as a paged pull-to-refresh list. Pulling down, and the first load in
 * onCreate, fetch page 1 and replace the adapter; pulling up fetches the next page and appends it.
 * mCurrentPage and mOperate are shared between these entry points and the task callback, which
 * reads mOperate when the reply arrives to choose between replacing and appending. Tapping an item
 * opens its detail screen only when its status is 1.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.MallActivityAdapter;
import com.galdavio.knowbaby.bean.MallActivityBean;
import com.galdavio.knowbaby.bean.MallActivityResult;
import com.galdavio.knowbaby.task.MallActivityTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class MallActivityList extends BaseActivity implements AdapterView.OnItemClickListener {

	@InjectView(id = R.id.listview)
	private PullToRefreshListView mPullRefreshListView;
	@InjectView(id = R.id.navbar)
	private NavBar navBar;

	private MallActivityAdapter adapter;
	/**
	 * 1-based number of the page last requested.
	 */
	private int mCurrentPage = 1;
	private int mPageSize = 20; // 默认20
	private final int OPERATE_REFRESH = 1;
	private final int OPERATE_LOAD_MORE = 2;
	/**
	 * Decides whether the pending reply replaces the list or is appended to it; read only when the
	 * reply arrives.
	 */
	private int mOperate = OPERATE_REFRESH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navBar.setTitle("宝宝商城");
		initListener();
		refreshData();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.mall_activity_list);
	}

	public void initListener() {
		// Shown by the list while the adapter has no rows.
		View emptyView = LayoutInflater.from(MallActivityList.this).inflate(R.layout.list_empty, null);
		mPullRefreshListView.setEmptyView(emptyView);
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull-down header's last-updated label is set to the time of this pull,
				// before the request goes out.
				String label = DateUtils.formatDateTime(MallActivityList.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}

		});
	}

	private void refreshData() {
		// Page 1 and refresh mode are set before the request, since the callback reads both.
		mCurrentPage = 1;
		mOperate = OPERATE_REFRESH;
		doGetActivityList();
	}

	private void loadMore() {
		// The page is advanced before the request. A failed request takes it back, so the next
		// pull-up asks for the same page.
		mCurrentPage++;
		mOperate = OPERATE_LOAD_MORE;
		doGetActivityList();
	}

	public void doGetActivityList() {
		SimpleAsyncTaskProgressListener progressListener = new SimpleAsyncTaskProgressListener(this);
		MallActivityTask task = new MallActivityTask(this, progressListener,
				new AsyncTaskResultListener<MallActivityResult>() {

					@Override
					public void onAsyncTaskSuccess(MallActivityResult result) {
						// The pull indicator is reset on success and on failure alike, so the list
						// can be pulled again.
						MallActivityList.this.mPullRefreshListView.onRefreshComplete();
						List<MallActivityBean> list = result.getMap();
						if (mOperate == OPERATE_REFRESH || adapter == null) {
							// A refresh replaces the adapter, dropping any appended pages. A
							// page loaded after the first refresh failed creates it too.
							adapter = new MallActivityAdapter(MallActivityList.this, list,result.getServerTime());
							mPullRefreshListView.setAdapter(adapter);
						} else if (mOperate == OPERATE_LOAD_MORE) {
							// A page past the reply's total is not appended. Example: with
							// total_page 3, a pull-up from page 3 asks for page 4; since 4 > 3,
							// only the last-page toast shows and mCurrentPage stays at 4.
							if (mCurrentPage <= result.getTotal_page()) {
								adapter.addList(list);
								adapter.notifyDataSetChanged();
							} else {
								// 如果到最后一页了
								ToastUtil.createToast(getApplicationContext(), "已到最后一页",
										Toast.LENGTH_SHORT);
							}
						}
					}
					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createCenterToast(MallActivityList.this, e.getMessage(), Toast.LENGTH_SHORT);
						MallActivityList.this.mPullRefreshListView.onRefreshComplete();
						if (mOperate == OPERATE_LOAD_MORE) mCurrentPage--;
					}
				});
		// Sends the page number as it is at this moment, with a page size of 20.
		task.execute(task.new Params(mCurrentPage,mPageSize));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MallActivityBean activity = (MallActivityBean) parent.getItemAtPosition(position);
		// Only status 1 opens the detail screen, which receives the bean in the extra
		// "mall_activity"; any other status shows a notice.
		if(activity.getStatus() != 1){
			ToastUtil.createToast(this, "该活动未开始或者已经结束", Toast.LENGTH_SHORT);
		}else{
			Intent it = new Intent(this,MallGoodsDetail.class);
			it.putExtra("mall_activity",activity);
			startActivity(it);
		}
	}

}
