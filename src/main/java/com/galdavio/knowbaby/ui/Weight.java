/*
 * Shows a baby's weight records in a pull-to-refresh list that is fetched page by page, and lets
 * the user add a record or long-press one to delete it. onCreate wires the listeners and loads
 * page one. A pull-down goes through refreshData and a pull-up through loadMore; both set
 * mCurrentPage and mOperate before calling doGetWeightList, whose success callback reads mOperate
 * to decide whether to replace the adapter or append to it. The shared field list holds the last
 * fetched page, or the adapter's full contents after an append, and doRemove indexes it by
 * list-view position.
 */
package com.galdavio.knowbaby.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.WeightAdapter;
import com.galdavio.knowbaby.bean.AddWeightResult;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.RemoveWeightResult;
import com.galdavio.knowbaby.bean.WeightInfo;
import com.galdavio.knowbaby.bean.WeightListResult;
import com.galdavio.knowbaby.task.AddWeightTask;
import com.galdavio.knowbaby.task.RemoveWeightTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.task.WeightListTask;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

public class Weight extends BaseActivity implements OnClickListener,
		OnItemLongClickListener {
	/**
	 * Holds the latest non-empty page, or the adapter's combined rows after a successful append;
	 * doRemove reads and mutates it by position.
	 */
	private List<WeightInfo> list;
	@InjectView(click = true, id = R.id.bt_add)
	private Button bt_add;
	@InjectView(id = R.id.edt_weight)
	EditText edt_weight;
	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.listview)
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Null until the first successful fetch, which is why a load-more result also builds a fresh
	 * adapter when this is still null.
	 */
	private WeightAdapter adapter;
	/**
	 * Pages are 1-based; mCurrentPage is the page of the most recent request, or the one before
	 * it when that request was a failed pull-up.
	 */
	private int mCurrentPage = 1;
	private int mPageSize = 20;
	private final int OPERATE_REFRESH = 1;
	private final int OPERATE_LOAD_MORE = 2;
	/**
	 * The list callbacks read this only after the request returns, so it must be set before
	 * doGetWeightList is called.
	 */
	private int mOperate = OPERATE_REFRESH;
	private Baby baby;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mNavBar.setTitle("体重增长记录");

		// Read once here; doAdd and doGetWeightList show a toast instead of sending a request
		// while it is null.
		baby = AppContext.getInstance().getBaby();

		initListener();
		doGetWeightList();

	}

	@Override
	public void onPreInject() {
		// The layout is set here, ahead of view injection, so the @InjectView fields are already
		// bound when onCreate runs.
		setContentView(R.layout.weight);
	}

	public void initListener() {
		mNavBar.registerReturn(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Weight.this.finish();
			}
		});
		
		// Shown by the pull-to-refresh view whenever the adapter has no rows.
		View emptyView=LayoutInflater.from(this).inflate(R.layout.list_empty, null);
		mPullRefreshListView.setEmptyView(emptyView);
		// Long-press is attached to the inner ListView, so the positions it reports are that
		// view's positions.
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(
				this);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(Weight.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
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

	private void refreshData() {
		mCurrentPage = 1;
		mOperate = OPERATE_REFRESH;
		doGetWeightList();
	}

	private void loadMore() {
		// The page advances before the request is sent, and the failure callback steps it back for
		// a pull-up.
		mCurrentPage++;
		mOperate = OPERATE_LOAD_MORE;
		doGetWeightList();
	}

	/**
	 * String.isEmpty needs API level 9, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (v == bt_add) {
			if (!edt_weight.getText().toString().isEmpty()) {
				doAdd();
			} else {
				ToastUtil.createToast(this, "请输入体重信息", Toast.LENGTH_SHORT);
			}
		}

	}

	public void doAdd() {
		if (baby == null) {
			ToastUtil.createToast(this, "请先完善宝宝信息.", Toast.LENGTH_SHORT);
		} else {

			SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
					this);
			proListener.setMessage("请稍后");

			AddWeightTask task = new AddWeightTask(this, proListener,
					new AsyncTaskResultListener<AddWeightResult>() {

						public void onAsyncTaskFailure(Exception e) {
							ToastUtil.createToast(Weight.this, e.getMessage(), 1000);

							L.d("失败信息是1" + e.getMessage());

						}

						public void onAsyncTaskSuccess(AddWeightResult result) {
							// An error code of 0 means the server accepted the record; any other
							// code shows the server's message.
							if (result.getError() == 0) {
								ToastUtil.createToast(Weight.this, "添加成功",
										Toast.LENGTH_SHORT);
								edt_weight.setText("");
								// Reloads from the first page, so the new record shows on top.
								refreshData();
							} else {
								ToastUtil.createToast(Weight.this,
										result.getErrorMsg(),
										Toast.LENGTH_SHORT);
								L.d("失败信息是2" + result.getErrorMsg());
							}
						}

					});
			String weight = edt_weight.getText().toString();
			// The baby id is sent as a string and the weight as the raw text typed by the user,
			// without parsing.
			task.execute(task.new Params(AppContext.getInstance().getBaby()
					.getId()
					+ "", weight));
		}
	}

	private void doGetWeightList() {
		if (baby == null) {
			ToastUtil.createToast(this, "请先完善宝宝信息.", Toast.LENGTH_SHORT);
		} else {

			SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
					this);
			proListener.setMessage("请稍后");

			WeightListTask task = new WeightListTask(this, proListener,
					new AsyncTaskResultListener<WeightListResult>() {

						public void onAsyncTaskFailure(Exception e) {
							ToastUtil.createToast(Weight.this, e.getMessage(), 1000);

							L.d("失败信息是1" + e.getMessage());
							// A failed pull-up asks for the same page next time.
							if (mOperate == OPERATE_LOAD_MORE) mCurrentPage--;
							mPullRefreshListView.onRefreshComplete();

						}

						public void onAsyncTaskSuccess(WeightListResult result) {

							mPullRefreshListView.onRefreshComplete();

							// An empty page leaves list holding its previous contents.
							if (result.getMap().size() > 0) {
								list = result.getMap();
							}
							// A refresh, or a first load that ends up here, rebuilds the adapter
							// so the old rows are dropped.
							if(mOperate == OPERATE_REFRESH || adapter == null){
								adapter = new WeightAdapter(list,Weight.this);
								mPullRefreshListView.setAdapter(adapter);
							}
							else if (mOperate == OPERATE_LOAD_MORE) {
								// Appends only while the requested page is within the server's
								// page count; for example, a request for page 3 when total_page is
								// 2 only shows the last-page toast.
								if (mCurrentPage <= result.getTotal_page()) {
									adapter.addList(list);
									adapter.notifyDataSetChanged();
									// list now points at everything displayed, so doRemove's
									// position lookup covers rows from every loaded page.
									list = adapter.getAll();

								} else {
									ToastUtil.createToast(getApplicationContext(), "已到最后一页", Toast.LENGTH_SHORT);
								}
							}

						}

					});
			task.execute(task.new Params(baby.getId(), mCurrentPage, mPageSize));
		}

	}

	public void doRemove(int position) {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍后");
		// Final copy so the success callback can use the position once the request completes.
		final int tmp = position;

		RemoveWeightTask task = new RemoveWeightTask(this, proListener,
				new AsyncTaskResultListener<RemoveWeightResult>() {

					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createToast(Weight.this, e.getMessage(), 1000);
						L.d("失败信息是1" + e.getMessage());
					}

					public void onAsyncTaskSuccess(RemoveWeightResult result) {
						// The record index is position minus one, so long-pressing position 1
						// removes list.get(0).
						list.remove(list.get(tmp - 1));
						// A new adapter is set rather than notifying the old one, so the rows
						// redraw from the edited list.
						adapter = new WeightAdapter(list, Weight.this);
						mPullRefreshListView.setAdapter(adapter);

					}

				});

		Log.d("Weight", "尺寸是" + list.size());
		// The request carries the id of the same record that the success callback later removes
		// locally.
		task.execute(task.new Params(list.get(position - 1).getId() + ""));

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final AlertDialog dialog = new AlertDialog(this);
		dialog.setTitle("删除提醒");
		// The message shows the raw list-view position, which is one more than the record's index
		// in list.
		dialog.setMessage("第" + position + "条记录将被删除");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.registerButton1("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removal runs asynchronously; the dialog closes right away, and the row
				// disappears only when the callback succeeds.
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

		// Returning true consumes the long-press so no ordinary item click follows it.
		return true;
	}
}
