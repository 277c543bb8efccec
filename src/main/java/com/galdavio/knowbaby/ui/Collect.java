/*
 * Shows the logged-in user's favourite articles in a pull-to-refresh list fetched page by page
 * from the server. Pulling down reloads page 1, and pulling up asks for the next page. mOperate
 * and mCurrentPage record which request is in flight, so the shared callback in doGetCollectList
 * knows whether to replace or append rows and how to undo the page step. Tapping a row opens its
 * detail, and a confirmed long press removes the item on the server, from the cached favourites
 * string and from the list.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.KnowledgeBaseItemAdapter;
import com.galdavio.knowbaby.bean.KnowledgeBaseBean;
import com.galdavio.knowbaby.bean.KnowledgeListResult;
import com.galdavio.knowbaby.bean.RemoveFavResult;
import com.galdavio.knowbaby.task.CollectListTask;
import com.galdavio.knowbaby.task.RemoveFavTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.StringUtil;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

public class Collect extends BaseLoginedActivity implements
		AdapterView.OnItemLongClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.listview)
	private PullToRefreshListView mPullRefreshListView;

	private List<KnowledgeBaseBean> list;
	private KnowledgeBaseItemAdapter adapter;
	/**
	 * Pages start at 1. Refresh resets the page to 1, and load-more increments it before
	 * requesting; a failed load-more or one past the last page takes it back.
	 */
	private int mCurrentPage = 1;
	/**
	 * Number of rows requested per page, sent along with the user id and page number.
	 */
	private int mPageSize = 20;

	// 刷新
	private final int OPERATE_REFRESH = 1;
	// 加载更多
	private final int OPERATE_LOAD_MORE = 2;
	// 默认
	private int mOperate = OPERATE_REFRESH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("收藏夹");
		initListener();
		doGetCollectList();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.collect);
	}

	/**
	 *@category 界面事件
	 */
	public void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The list must exist before any callback or removal touches it; a non-empty response
		// later replaces it.
		list = new ArrayList<KnowledgeBaseBean>();
		View emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty,
				null);
		mPullRefreshListView.setEmptyView(emptyView);
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(
				Collect.this);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								Collect.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Only this path resets paging; the timestamp label just shows when the
						// user last pulled.
						refreshData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadMore();
					}
				});
		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						KnowledgeBaseBean knowledgeBase = (KnowledgeBaseBean) parent
								.getItemAtPosition(position);
						Intent intent = new Intent(Collect.this,
								KnowledgeBaseDetail.class);
						intent.putExtra("knowledgebase.content", knowledgeBase);
						startActivity(intent);
					}
				});
	}

	private void refreshData() {
		mCurrentPage = 1;
		mOperate = OPERATE_REFRESH;
		doGetCollectList();
	}

	private void loadMore() {
		mCurrentPage++;
		mOperate = OPERATE_LOAD_MORE;
		doGetCollectList();
	}

	private void doGetCollectList() {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍后");

		CollectListTask task = new CollectListTask(
				this,
				proListener,
				new AsyncTaskResultListener<KnowledgeListResult>() {
					@Override
					public void onAsyncTaskFailure(Exception exception) {
						// Both callbacks call onRefreshComplete, so the pull indicator stops and
						// another pull can start.
						ToastUtil.createCenterToast(Collect.this, exception
								.getMessage(), 1000);
						L.d("失败信息是1" + exception.getMessage());
						if (mOperate == OPERATE_LOAD_MORE) mCurrentPage--;
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onAsyncTaskSuccess(KnowledgeListResult result) {
						mPullRefreshListView.onRefreshComplete();
						// An empty response leaves list as it was instead of replacing it with
						// nothing.
						if (result.getMap().size() > 0) {
							list = result.getMap();
						}
						// Refresh, or a load-more after a failed first load, swaps in a new adapter
						// over list. Load-more appends only while
						// the page number is within total_page. For example, requesting page 3 of
						// 2 shows the last-page toast and adds nothing.
						if (mOperate == OPERATE_REFRESH || adapter == null) {
							adapter = new KnowledgeBaseItemAdapter(Collect.this,
									list);
							mPullRefreshListView.setAdapter(adapter);
						} else if (mOperate == OPERATE_LOAD_MORE) {
							if (mCurrentPage <= result.getTotal_page()) {
								adapter.addList(list);
								adapter.notifyDataSetChanged();
								// After appending, list points at the adapter's full contents, so
								// the indexes in doRemove match the rows shown.
								list = adapter.getAll();
							} else {
								ToastUtil.createToast(getApplicationContext(),
										"已到最后一页", Toast.LENGTH_SHORT);
								mCurrentPage--;
							}

						}
					}

				});
		// Parameters are the user id, page number and page size; the result arrives in the
		// listener above when the task completes.
		task.execute(task.new Params(AppContext.getInstance().getLoginUser()
				.getId(), mCurrentPage, mPageSize));
	}

	/**
	 *@category 删除
	 * @param position
	 */
	public void doRemove(final int position) {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍后");

		RemoveFavTask task = new RemoveFavTask(this, proListener,
				new AsyncTaskResultListener<RemoveFavResult>() {

					@Override
					public void onAsyncTaskFailure(Exception exception) {
						ToastUtil.createToast(Collect.this, exception.getMessage(), 1000);
						L.d("失败信息是1" + exception.getMessage());
					}

					@Override
					public void onAsyncTaskSuccess(RemoveFavResult result) {
						// Rows are dropped locally only after the server confirms. position is one
						// ahead of the list index, so position 1 removes list.get(0). The id also
						// leaves the cached fav, so KnowledgeBaseDetail can collect it again.
						ArrayList<String> fav = StringUtil.ArrayCollection(AppContext
								.getInstance().getLoginUser().getFav());
						fav.remove(String.valueOf(list.get(position - 1).getId()));
						AppContext.getInstance().getLoginUser()
								.setFav(TextUtils.join(",", fav));
						list.remove(list.get(position - 1));
						// A new adapter is set over the shortened list instead of notifying the
						// old one.
						adapter = new KnowledgeBaseItemAdapter(Collect.this,
								list);
						mPullRefreshListView.setAdapter(adapter);
					}

				});
		// Both ids are sent as strings, and the article id comes from the list entry at position -
		// 1.
		task.execute(task.new Params(AppContext.getInstance().getLoginUser()
				.getId() + "", list.get(position - 1).getId() + ""));

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final AlertDialog dialog = new AlertDialog(this);
		dialog.setTitle("删除提醒");
		// The message quotes position as the record number, which is 1 for the first row.
		dialog.setMessage("第" + position + "条记录将被删除");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.registerButton1("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doRemove(position);
				dialog.dismiss();
			}
		});
		dialog.registerButton2("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// Always returns true, so the long press is consumed and no item click follows it.
		return true;
	}
}
