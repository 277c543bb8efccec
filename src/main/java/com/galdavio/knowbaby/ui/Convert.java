/*
 * Shows a paged list of goods that can be exchanged, with pull-down refresh and pull-up loading of
 * more pages. onCreate sets the title, wires the listeners, then calls refreshData for page 1.
 * refreshData and loadMore set the shared mCurrentPage and mOperate before doSearch sends a
 * GetGoodTask with that page and mPageSize. resultLsn reads mOperate when the answer arrives to
 * decide whether to build a new adapter or append to the current one. Tapping a row opens
 * ConvertDetail with that row's item.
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
import com.galdavio.knowbaby.adapter.ConvertAdapter;
import com.galdavio.knowbaby.bean.ConvertResult;
import com.galdavio.knowbaby.task.GetGoodTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class Convert extends BaseActivity {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.listview)
	private PullToRefreshListView mPullRefreshListView;

	/** 当前页 */
	private int mCurrentPage = 1;
	/** 每页显示的数据条数 */
	private int mPageSize = 20;
	/**
	 * Stays null until the first successful load; each refresh replaces it, and load-more appends
	 * to it.
	 */
	private ConvertAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("商品兑换");
		initListener();
		refreshData();

	}

	/**
	 * One listener serves every request, so it acts on whatever mOperate the most recent
	 * refreshData or loadMore call left behind.
	 */
	private AsyncTaskResultListener<ConvertResult> resultLsn = new AsyncTaskResultListener<ConvertResult>() {

		@Override
		public void onAsyncTaskFailure(Exception e) {
			ToastUtil.createToast(Convert.this, "暂时没有获取到信息", Toast.LENGTH_SHORT);
			// Undoing the increment from loadMore makes the next pull-up ask for the same page
			// again.
			if (mOperate == OPERATE_LOAD_MORE) mCurrentPage--;
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void onAsyncTaskSuccess(ConvertResult result) {
			mPullRefreshListView.onRefreshComplete();
			List<com.galdavio.knowbaby.bean.ConvertItem> list = result.getMap();
			if (mOperate == OPERATE_REFRESH || adapter == null) {
				// A refresh, or a first page after a failed first load, builds a new adapter,
				// which drops any pages loaded earlier.
				adapter = new ConvertAdapter(Convert.this, result);
				mPullRefreshListView.setAdapter(adapter);
			} else if (mOperate == OPERATE_LOAD_MORE) {
				// 所请求的页有数据时追加，否则提示已到最后一页
				if ((mCurrentPage - 1) * result.getPage_size() < result.getTotal_size()) {
					adapter.addList(list);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.createToast(getApplicationContext(), "已到最后一页", Toast.LENGTH_SHORT);
				}
			}
		}
	};

	/**
	 * A progress dialog is attached only when mOperate is OPERATE_INIT; otherwise the task gets a
	 * null progress listener. Page and size are sent as strings.
	 */
	private void doSearch() {
		SimpleAsyncTaskProgressListener proListener = null;
		if (mOperate == OPERATE_INIT) {
			proListener = new SimpleAsyncTaskProgressListener(this);
			proListener.setMessage("请稍候...");
		}
		GetGoodTask searchTask = new GetGoodTask(this, proListener, resultLsn);
		// Params is an inner class of GetGoodTask, so it must be created through the task
		// instance.
		GetGoodTask.Params params = searchTask.new Params("" + mCurrentPage, ""
				+ mPageSize);
		searchTask.execute(params);
	}

	public void initListener() {

		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty, null);
		mPullRefreshListView.setEmptyView(emptyView);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(Convert.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示下拉刷新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 刷新数据
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				loadMore();
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Convert.this, ConvertDetail.class);
				// The adapter's rows are ConvertItem beans; ConvertDetail reads this extra back
				// with getSerializableExtra under the same "convert_item" key.
				com.galdavio.knowbaby.bean.ConvertItem convertItem = (com.galdavio.knowbaby.bean.ConvertItem) parent.getItemAtPosition(position);
				intent.putExtra("convert_item",  convertItem);
				startActivity(intent);
			}
		});

	}

	/**
	 * mOperate holds one of these codes to record which kind of request was started last.
	 */
	private final int OPERATE_INIT = 0x03;
	private final int OPERATE_REFRESH = 0x01;
	private final int OPERATE_LOAD_MORE = 0x02;

	private int mOperate = OPERATE_INIT;

	/**
	 * A refresh always restarts at page 1, so the next load-more asks for page 2.
	 */
	private void refreshData() {
		mCurrentPage = 1;
		mOperate = OPERATE_REFRESH;
		doSearch();
	}

	private void loadMore() {
		// The page number goes up before the request is sent; a failed request takes it back.
		mCurrentPage++;
		mOperate = OPERATE_LOAD_MORE;
		doSearch();
	}
	
	@Override
	public void onPreInject() {
		setContentView(R.layout.convert);
		super.onPreInject();
	}
}
