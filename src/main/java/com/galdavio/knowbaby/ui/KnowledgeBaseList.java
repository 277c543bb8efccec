/*
 * Shows a paged, pull-to-refresh list of knowledge articles for one category passed in as an
 * intent extra, and opens an article's detail screen when a row is tapped. Pulling down or
 * resuming goes back to page 1 and replaces the adapter, while pulling up moves to the next page
 * and appends its rows. Both paths end in doGetKnowledgeBase, and the success callback reads the
 * shared fields mCurrentPage and mOperate to decide whether to rebuild or append, so both must be
 * set before the task starts. A tap also sends a read-count request whose result is ignored.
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
import com.galdavio.knowbaby.adapter.KnowledgeBaseItemAdapter;
import com.galdavio.knowbaby.bean.KnowledgeBaseBean;
import com.galdavio.knowbaby.bean.KnowledgeListResult;
import com.galdavio.knowbaby.bean.KnowledgeType;
import com.galdavio.knowbaby.bean.ReadCountResult;
import com.galdavio.knowbaby.task.KnowledgeListTask;
import com.galdavio.knowbaby.task.ReadCountTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

public class KnowledgeBaseList extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Injected from the "knowledgebase.type.child" extra that KnowledgeBaseType puts in its
	 * intent; its id selects which articles are fetched.
	 */
	@InjectBundleExtra(key = "knowledgebase.type.child")
	private KnowledgeType type;
	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.listview)
	private PullToRefreshListView mPullRefreshListView;
	private KnowledgeBaseItemAdapter adapter;

	/**
	 * One-based page number sent with each request; loadMore raises it before fetching, and the
	 * callbacks lower it again when that page turns out to be past the end or the request fails.
	 */
	private int mCurrentPage = 1; // 当前页面
	private int mPageSize = 20; // 分页的时候一页面显示多少个

	// 区分刷新和加载更多 OPERATE
	private final int OPERATE_REFRESH = 1;
	private final int OPERATE_LOAD_MORE = 2;
	/**
	 * Read by the asynchronous callback when it runs rather than captured per request, so it
	 * always holds the operation that was started last.
	 */
	private int mOperate = OPERATE_REFRESH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title and the first fetch happen only when the category extra was present.
		if (type != null) {
			mNavBar.setTitle(type.getTypeName());
			refreshData();
		}
		initListener();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		// The layout is set before injection so the @InjectView fields can be resolved from it.
		setContentView(R.layout.knowledge_base_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	/**
	 * 
	 * 绑定监听
	 */
	public void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KnowledgeBaseList.this.finish();
			}
		});
		// The pull-to-refresh list shows this view whenever its adapter has no rows.
		View emptyView = LayoutInflater.from(KnowledgeBaseList.this).inflate(
				R.layout.list_empty, null);
		mPullRefreshListView.setEmptyView(emptyView);
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull down stamps the header with the current date and time, then reloads
						// from page 1.
						String label = DateUtils.formatDateTime(
								KnowledgeBaseList.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						refreshData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadMore();
					}
				});
	}

	private void refreshData() {
		// Resetting to page 1 with OPERATE_REFRESH makes the success callback build a fresh
		// adapter instead of appending.
		mCurrentPage = 1;
		mOperate = OPERATE_REFRESH;
		doGetKnowledgeBase(type.getId());
	}

	private void loadMore() {
		// The page is advanced before the fetch: from page 2 it requests page 3, and if the server
		// reports total_page as 2 the callback shows the last-page toast and puts mCurrentPage
		// back to 2.
		mCurrentPage++;
		mOperate = OPERATE_LOAD_MORE;
		doGetKnowledgeBase(type.getId());
	}

	private void doGetKnowledgeBase(int typeId) {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				KnowledgeBaseList.this);
		proListener.setMessage("请稍后");
		KnowledgeListTask task = new KnowledgeListTask(
				KnowledgeBaseList.this,
				proListener, new AsyncTaskResultListener<KnowledgeListResult>() {
					@Override
					public void onAsyncTaskSuccess(KnowledgeListResult result) {
						// The pull animation is ended first, so the header or footer is released
						// whatever the result holds.
						mPullRefreshListView.onRefreshComplete();
						List<KnowledgeBaseBean> list = result.getMap();
						// A null adapter also forces a rebuild, so a load-more that arrives before
						// any refresh has succeeded still shows its rows.
						if (mOperate == OPERATE_REFRESH || adapter == null) {
							adapter = new KnowledgeBaseItemAdapter(
									KnowledgeBaseList.this, list);
							mPullRefreshListView.setAdapter(adapter);
						} else if (mOperate == OPERATE_LOAD_MORE) {
							// Rows for a page beyond total_page are dropped instead of appended.
							if (mCurrentPage <= result.getTotal_page()) {
								adapter.addList(list);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.createToast(getApplicationContext(),
										"已到最后一页", Toast.LENGTH_SHORT);
								mCurrentPage--;
							}
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception exception) {
						ToastUtil.createCenterToast(KnowledgeBaseList.this,
								exception.getMessage(), 1000);
						L.d("失败信息是1" + exception.getMessage());
						// Only a failed load-more undoes its page increment; a failed refresh is
						// already on page 1.
						if (mOperate == OPERATE_LOAD_MORE) mCurrentPage--;
						mPullRefreshListView.onRefreshComplete();
					}
				});
		task.execute(task.new Params(typeId, mCurrentPage, mPageSize));
	}

	/**
	 * 此次阅读数加1
	 * @param base_id
	 */
	public void doCount(String base_id) {
		// Both callbacks are empty and no progress listener is passed, so the count request shows
		// no dialog and its outcome never holds up opening the article.
		ReadCountTask task = new ReadCountTask(KnowledgeBaseList.this,
				null, new AsyncTaskResultListener<ReadCountResult>() {
					@Override
					public void onAsyncTaskSuccess(ReadCountResult result) {

					}

					@Override
					public void onAsyncTaskFailure(Exception e) {

					}
				});
		task.execute(task.new Params(base_id));
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's bean; its id is sent as a string to the read counter and the whole bean
		// goes to KnowledgeBaseDetail under "knowledgebase.content".
		KnowledgeBaseBean knowledgeBase = (KnowledgeBaseBean) parent
				.getItemAtPosition(position);
		// 增加阅读数
		doCount(knowledgeBase.getId() + "");
		Intent intent = new Intent(this, KnowledgeBaseDetail.class);
		intent.putExtra("knowledgebase.content", knowledgeBase);
		startActivity(intent);
	}

}
