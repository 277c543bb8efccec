/*
 * Shows the logged-in user's points balance and a paged list of point records for one month.
 * onCreate builds a yyyyMM month key from today and loads its first page. The date picker switches
 * the month and reloads; pull-down starts again at page 1, and pull-up asks for the next page. The
 * month key, page number and operation flag are fields shared by these paths and read by the task
 * callbacks, which either replace the list adapter or append to it. onResume shows the cached
 * balance, then fetches the current one from the server.
 */
package com.galdavio.knowbaby.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.IntegralAdapter;
import com.galdavio.knowbaby.bean.Integral;
import com.galdavio.knowbaby.bean.IntegralLogResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.bean.UserIntegralResult;
import com.galdavio.knowbaby.task.IntegralLogTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.task.UserIntegralTask;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.CustomerDatePickerDialog;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

public class IntegralLog extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.listview)
	private PullToRefreshListView mPullRefreshListView;
	@InjectView(id = R.id.month)
	private TextView txt_month;
	@InjectView(id = R.id.year)
	private TextView txt_year;
	@InjectView(id = R.id.txt_integral)
	private TextView txt_integral;
	@InjectView(id = R.id.date_layout, click = true)
	private View date_layout;

	/**
	 * Replaced on each refresh or month change and appended to on load-more; null until the first
	 * list result arrives.
	 */
	private IntegralAdapter adapter;
	private Calendar calendar;

	private User mUser;
	/**
	 * One-based page to request; it is moved before a fetch starts and moved back only when a
	 * load-more fails.
	 */
	private int mCurrentPage = 1;
	private int mPageSize = 20;
	/**
	 * Month key in yyyyMM form, sent with every list request; only the date picker changes it
	 * after onCreate.
	 */
	private String time;

	private final int OPERATE_REFRESH = 0x1;// 刷新
	private final int OPERATE_LOAD_MORE = 0x2;// 加载
	/**
	 * Read in the list callback to choose between replacing and appending, so it must be set
	 * before the task starts.
	 */
	private int mOperate = OPERATE_REFRESH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("积分详情");
		calendar = Calendar.getInstance();
		 calendar.set(Calendar.SECOND, 0);
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUser = AppContext.getInstance().getLoginUser();
		if (mUser != null) {
			// The cached balance appears at once; dogetIntegral later overwrites it with the
			// server value.
			txt_integral.setText(mUser.getIntegral() + "分");
		}
		dogetIntegral();
	}

	@Override
	public void onPreInject() {
		// The layout is set ahead of view injection, so the @InjectView fields resolve against it.
		setContentView(R.layout.integrals);
		super.onPreInject();
	}

	public void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt_year.setText(calendar.get(Calendar.YEAR) + "年");
		txt_month.setText(calendar.get(Calendar.MONTH) + 1 + "月");
		// 查询参数格式为 yyyyMM
		time = calendar.get(Calendar.YEAR)
				+ ""
				+ (((calendar.get(Calendar.MONTH) + 1) < 10) ? "0"
						+ (calendar.get(Calendar.MONTH) + 1) : ""
						+ (calendar.get(Calendar.MONTH) + 1));
		// The first page is requested here, with mCurrentPage still 1, before the pull listeners
		// are attached.
		SearchIntegralList(time);

		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.list_empty, null);
		mPullRefreshListView.setEmptyView(emptyView);
		// Pull-down and pull-up get separate callbacks, and both reach doGetIntegralList through
		// refreshData or loadMore.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								IntegralLog.this,
								System.currentTimeMillis(),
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

	private void refreshData() {
		mCurrentPage = 1;
		mOperate = OPERATE_REFRESH;
		doGetIntegralList();
	}

	private void loadMore() {
		// The page is advanced before the request, and a failed request decrements it again.
		mCurrentPage++;
		mOperate = OPERATE_LOAD_MORE;
		doGetIntegralList();
	}

	/**
	 * Loads a page of the given month and always replaces the adapter, without looking at
	 * mOperate. It sends mCurrentPage as it stands, so the date picker resets it to 1 before
	 * calling.
	 */
	public void SearchIntegralList(String time) {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍后");
		IntegralLogTask task = new IntegralLogTask(this, proListener,
				new AsyncTaskResultListener<IntegralLogResult>() {

					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createToast(
								IntegralLog.this,
								"加载失败:"
										+ e.getMessage(),
								Toast.LENGTH_SHORT);
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onAsyncTaskSuccess(IntegralLogResult result) {
						mPullRefreshListView.onRefreshComplete();
						adapter = new IntegralAdapter(result.getMap(),
								IntegralLog.this);
						mPullRefreshListView.setAdapter(adapter);

					}

				});
		// Expects a logged-in user, because the user id comes from the application's current
		// login.
		task.execute(task.new Params(AppContext.getInstance().getLoginUser()
				.getId(), mCurrentPage, mPageSize, time));
	}

	private void doGetIntegralList() {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍后");
		IntegralLogTask task = new IntegralLogTask(this, proListener,
				new AsyncTaskResultListener<IntegralLogResult>() {

					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createToast(IntegralLog.this,
								e.getMessage(),
								Toast.LENGTH_SHORT);
						L.d("失败信息是1" + e.getMessage());
						// Only a failed load-more is undone, so the next pull-up asks for the same
						// page again.
						if (mOperate == OPERATE_LOAD_MORE) mCurrentPage--;
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onAsyncTaskSuccess(IntegralLogResult result) {
						mPullRefreshListView.onRefreshComplete();
						List<Integral> list = result.getMap();

						// A null adapter means no list has loaded yet, so even a load-more result
						// starts a fresh adapter.
						if (mOperate == OPERATE_REFRESH || adapter == null) {
							adapter = new IntegralAdapter(list, IntegralLog.this);
							mPullRefreshListView.setAdapter(adapter);

						} else if (mOperate == OPERATE_LOAD_MORE) {
							// Pages past the server's total are not appended: with total_page 3, a
							// pull-up to page 4 only shows the last-page toast.
							if (mCurrentPage <= result.getTotal_page()) {
								adapter.addList(list);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.createToast(
										getApplicationContext(), "已到最后一页",
										Toast.LENGTH_SHORT);
							}
						}
					}

				});
		task.execute(task.new Params(AppContext.getInstance().getLoginUser()
				.getId(), mCurrentPage, mPageSize, time));
	}

	protected Dialog onCreateDialog() {
		// This local calendar hides the field, so the picker opens at today's year and month, not
		// at the month on screen.
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year,
					int month, int dayOfMonth) {

				txt_year.setText(String.format("%s年", year));
				txt_month.setText(String.format("%s月", month + 1));
				// 记住所选月份，供下拉刷新和加载更多使用
				time = year
						+ ""
						+ (((month + 1) < 10) ? "0" + (month + 1) : ""
								+ (month + 1));
				// A newly chosen month starts again at page 1.
				mCurrentPage = 1;
				SearchIntegralList(time);
			}
		};
		Dialog dialog = new CustomerDatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
		return dialog;
	}

	@Override
	public void onClick(View v) {
		if (v == date_layout) {
			onCreateDialog().show();
		}
	}

	public void dogetIntegral() {
		// No progress listener is passed, unlike the list requests.
		UserIntegralTask task = new UserIntegralTask(this, null,
				new AsyncTaskResultListener<UserIntegralResult>() {

					@Override
					public void onAsyncTaskSuccess(UserIntegralResult result) {
						// Only error code 0 updates the stored and shown balance; other codes and
						// failures leave the cached value on screen.
						if (result.getError() == 0) {
							AppContext.getInstance().setIntegral(
									result.getIntegral());
							txt_integral.setText(AppContext.getInstance()
									.getIntegral() + "分");
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
					}
				});
		// Uses the mUser that onResume sets, so this must run after that assignment.
		task.execute(task.new Params(mUser.getId() + ""));
	}
}
