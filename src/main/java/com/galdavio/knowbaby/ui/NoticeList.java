/*
 * Shows notices a page at a time in a pull-to-refresh list and opens one in NoticeListDetail when
 * it is tapped. Pull-down calls refreshData, which goes back to page 1, and pull-up calls
 * loadMore, which asks for the next page; both set mOperate and then run doGetNoticeList. That
 * method starts a NoticeListTask with mCurrentPage and mPageSize, and its result callback reads
 * mOperate to either build a new adapter or append to the current one.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.NoticeAdapter;
import com.galdavio.knowbaby.bean.Notice;
import com.galdavio.knowbaby.bean.NoticeResult;
import com.galdavio.knowbaby.task.NoticeListTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * 动态列表
 * 
 */
public class NoticeList extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "NoticeList";
	@InjectView(id = R.id.navbar)
	private NavBar navBar;
	@InjectView(id = R.id.listview)
	private PullToRefreshListView pullToRefreshListView;
	private NoticeAdapter adapter;
	/**
	 * 1-based page number sent with each request; a load-more raises it before the request and its
	 * failure lowers it again.
	 */
	private int mCurrentPage = 1;
	private int mPageSize = 20;

	private final int OPERATE_REFRESH = 1;
	private final int OPERATE_LOAD_MORE = 2;
	/**
	 * Read by the task callbacks when they run, so it must be set before doGetNoticeList is
	 * called.
	 */
	private int mOperate = OPERATE_REFRESH;// 标识更新数据来源

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navBar.setTitle("更多动态");
		initListener();
		// The first request is a refresh; if it fails, a load-more result creates the adapter.
		refreshData();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		// The layout is set before injection so the @InjectView fields can be filled from it.
		setContentView(R.layout.notice_list);
	}

	public void initListener() {
		navBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Shown by the list while its adapter has no rows, such as after a result with no notices.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty,
				null);
		pullToRefreshListView.setEmptyView(emptyView);

		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Current time with abbreviated date and time, shown as the last-updated
						// label in the pull-down header.
						String label = DateUtils.formatDateTime(
								NoticeList.this, System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						refreshData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadMore();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taking the item from the parent keeps the position right if the ListView has header
		// rows. The Notice goes to NoticeListDetail as a serializable extra under "notice".
		Notice notice = (Notice) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, NoticeListDetail.class);
		intent.putExtra("notice", notice);
		startActivity(intent);
	}

	public void refreshData() {
		mCurrentPage = 1;
		mOperate = OPERATE_REFRESH;
		doGetNoticeList();
	}

	public void loadMore() {
		// For example, with page 3 shown, a pull-up requests page 4.
		mCurrentPage++;
		mOperate = OPERATE_LOAD_MORE;
		doGetNoticeList();
	}

	public void doGetNoticeList() {

		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍后");

		final NoticeListTask noticeListTask = new NoticeListTask(this,
				proListener, new AsyncTaskResultListener<NoticeResult>() {

					@Override
					public void onAsyncTaskSuccess(NoticeResult result) {
						// Ends the pull animation first, whichever branch below runs.
						pullToRefreshListView.onRefreshComplete();
						// 刷新或加载更多成功后更新数据
						List<Notice> list = result.getMap();
						int size = list == null ? 0 : list.size();
						System.out.println("list size=" + size);
						Log.i(TAG, "list size=" + size);
						// An empty list becomes null, so the adapter gets null both when there is
						// no list and when it has no rows.
						if (list == null
								|| (list != null && list.size() == 0)) {
							list = null;
						}
						if (mOperate == OPERATE_REFRESH || adapter == null) {
							// A new adapter makes page 1 replace whatever was shown before. A
							// load-more also creates it when the first load failed.
							adapter = new NoticeAdapter(NoticeList.this, list);
							pullToRefreshListView.setAdapter(adapter);
						} else if (mOperate == OPERATE_LOAD_MORE) {
							// For example, page 4 against a total_page of 3 shows the last-page
							// toast and appends nothing.
							if (mCurrentPage <= result.getTotal_page()) {
								adapter.addList(list);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.createCenterToast(
										NoticeList.this, "已到最后一页", Toast.LENGTH_SHORT);
							}
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createCenterToast(NoticeList.this,
								e.getMessage(), Toast.LENGTH_SHORT);
						// The page that failed is asked again by the next pull-up.
						if (mOperate == OPERATE_LOAD_MORE) {
							mCurrentPage--;
						}
						// The pull animation is ended on failure too, so the list leaves its
						// refreshing state.
						pullToRefreshListView.onRefreshComplete();
					}
				});
		// Params is an inner class of the task, so it is created through the task instance with
		// the page and page size.
		noticeListTask.execute(noticeListTask.new Params(mCurrentPage,
				mPageSize));
	}
}
