/*
 * Shows the logged-in user's diary entries for one chosen year and month as a paged
 * pull-to-refresh list, and lets the user delete an entry by long-pressing it. Each load goes
 * through getDiaryList, which sends a DiarySearchTask for the current page, year and month. Before
 * each call, refreshData or loadMore sets mCurrentPage and mOperate, and the success callback
 * reads mOperate to decide whether to replace the adapter or append to it. Choosing a date in the
 * picker changes the year and month fields and starts a fresh load. Deleting rebuilds the adapter
 * from the shared list field.
 */
package com.galdavio.knowbaby.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.DiaryItemAdapter;
import com.galdavio.knowbaby.bean.Diary;
import com.galdavio.knowbaby.bean.DiaryListResult;
import com.galdavio.knowbaby.bean.RemoveWeightResult;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.task.DiarySearchTask;
import com.galdavio.knowbaby.task.RemoveDiaryTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.CustomerDatePickerDialog;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

@SuppressLint("HandlerLeak")
public class BabyDiary extends BaseActivity implements OnClickListener,OnItemLongClickListener{

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	@InjectView(id = R.id.listview)
	private PullToRefreshListView mPullRefreshListView;

	@InjectView(id = R.id.month)
	private TextView txt_month;
	@InjectView(id = R.id.year)
	private TextView txt_year;

	@InjectView(click = true, id = R.id.date_layout)
	private View date_layout;

	/**
	 * Rows currently held by the adapter: a page-1 result replaces it, and after a load-more it is
	 * reset to adapter.getAll(). doRemove indexes into it with position-1.
	 */
	private List<Diary> list;

	/**
	 * 1-based page number sent with each search; loadMore increments it before the request is
	 * sent.
	 */
	private int mCurrentPage = 1;

	private int mPageSize = 20;

	/**
	 * Year and month are sent to the search as strings, with the month zero-padded to two digits,
	 * e.g. "2024" and "03".
	 */
	private String year = "";

	private String month = "";

	private final int OPERATE_REFRESH = 1;
	private final int OPERATE_LOAD_MORE = 2;
	/**
	 * Set just before each request so the asynchronous callback knows whether to rebuild the list
	 * or append the new page.
	 */
	private int mOperate = OPERATE_REFRESH;
	DiaryItemAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mNavBar.setTitle("宝宝日记");
		initListener();
	}

	@Override
	protected void onResume() {
		// Reloads page 1 every time the screen comes to the front, so the list is fresh after
		// returning from the diary editor.
		refreshData();
		super.onResume();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.baby_diary);

	}

	
	public void initListener(){
		mNavBar.registerReturn(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		mNavBar.registerEdit(new OnClickListener(){
			public void onClick(View v) {
				UIHelper.showDiaryEdit(BabyDiary.this);
			}
		});
		//初始化默认显示为当年当月
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so March (2) becomes "3". The labels are set before
		// padding, which makes the screen show "3月" while the query uses "03".
		year=c.get(Calendar.YEAR) + "";
		month=(c.get(Calendar.MONTH)+1) + "";
		txt_year.setText(year+"年");
		txt_month.setText(month+"月");
		if(month.length()<=1){
			month="0"+month;
		}
		// Shown by the list whenever the adapter has no rows.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.list_diary_empty, null);
		mPullRefreshListView.setEmptyView(emptyView);
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(BabyDiary.this, System.currentTimeMillis(),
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
	/**
	 * Starts over at page 1. The success callback will then build a new adapter instead of
	 * appending.
	 */
	private void refreshData() {
		mCurrentPage = 1;
		mOperate = OPERATE_REFRESH;
		getDiaryList(year,month);
	}

	private void loadMore() {
		mCurrentPage++;
		mOperate = OPERATE_LOAD_MORE;
		getDiaryList(year,month);
	}
	/**
	 * The year and month parameters are passed through to the task, while the page and the
	 * operation come from fields set by the caller.
	 */
	public void getDiaryList(String year, String month){
		final SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
		proListener.setMessage("请稍后");
		DiarySearchTask diaryTask = new DiarySearchTask(this, proListener,
				new AsyncTaskResultListener<DiaryListResult>(){
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createToast(BabyDiary.this, "加载日记失败:"+e.getMessage(), Toast.LENGTH_SHORT);
						// A failed pull-up asks for the same page again next time.
						if(mOperate==OPERATE_LOAD_MORE){
							mCurrentPage--;
						}

						// Stops the pull indicator on failure too; otherwise it would keep
						// spinning.
						mPullRefreshListView.onRefreshComplete();
					}
					public void onAsyncTaskSuccess(DiaryListResult result) {
						mPullRefreshListView.onRefreshComplete();
						result.getMap().size();
						list = result.getMap();

						// A refresh, or a first load-more with no adapter yet, replaces the whole
						// list with this page's rows.
						if(mOperate==OPERATE_REFRESH || adapter==null){
							adapter = new DiaryItemAdapter(BabyDiary.this,list);
							mPullRefreshListView.setAdapter(adapter);
						}else if(mOperate==OPERATE_LOAD_MORE){
							// Past the last page, for example page 4 when total_page is 3, nothing
							// is appended and list is pointed back at the rows already shown.
							if(mCurrentPage>result.getTotal_page()){
								ToastUtil.createToast(getApplicationContext(), "已到最后一页", Toast.LENGTH_SHORT);
								list = adapter.getAll();
								return;
							}
							adapter.addList(list);
							adapter.notifyDataSetChanged();
							list = adapter.getAll(); //加上新的内容后 重置
						}

					}

				});
		// Request arguments are the logged-in user's id, page, page size, year, month and a
		// trailing null.
		diaryTask.execute(diaryTask.new Params(
				AppContext.getInstance().getLoginUser().getId(),
				mCurrentPage, 
				mPageSize, 
				year, 
				month,
				null
				));
	}
	/**
	 * position is the long-pressed list position, counted so that the matching entry in list sits
	 * at position-1. The same index is used to get the id to send and to pick the entry to drop
	 * after success.
	 */
	public void doRemove(final int position){
		final SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍后");
		RemoveDiaryTask task = new RemoveDiaryTask(this, 
				proListener, new AsyncTaskResultListener<RemoveWeightResult>() {
			@Override
			public void onAsyncTaskFailure(Exception e) {
				ToastUtil.createToast(BabyDiary.this, e.getMessage(),10*100);
				L.d("失败信息是1"+e.getMessage());

			}
			@Override
			public void onAsyncTaskSuccess(
					RemoveWeightResult result) {
				// A non-zero error code means the server refused the delete: the list is left
				// unchanged and the message is shown.
				if(result.getError()!=0){
					ToastUtil.createToast(BabyDiary.this, result.getErrorMsg(), Toast.LENGTH_SHORT);
					L.d("失败信息是2"+result.getErrorMsg());
					return;
				}
        		// Removes the deleted entry locally and rebinds a new adapter instead of reloading
        		// from the server.
        		list.remove(list.get(position-1));
        		adapter = new DiaryItemAdapter(BabyDiary.this,list);
        		mPullRefreshListView.setAdapter(adapter);
        		
			}
		});

		task.execute(task.new Params(list.get(position-1).getId()+""));
	}

	
	/**
	 * Shares its name with Activity.onCreateDialog but takes no id and is called directly from
	 * onClick. The picker always opens on today's year and month, whatever month is currently
	 * selected.
	 */
	protected Dialog onCreateDialog() {
		Calendar c = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				txt_year.setText(year + "年");
				txt_month.setText((month+1) + "月");
				String Month;
				// DatePicker months are zero-based: month 8 becomes "09" for the query, while the
				// label shows "9月".
				if((month + 1)<10){
					Month="0"+(month + 1);
				}else{
					Month=""+(month + 1);
				}
				BabyDiary.this.year=""+year;
				BabyDiary.this.month=Month;
				refreshData();
			}
		};
		Dialog dialog = new CustomerDatePickerDialog(this, mDateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH));
		return dialog;
	}
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {
		final AlertDialog dialog = new AlertDialog(this);
		dialog.setTitle("删除提醒");
		dialog.setMessage("第"+position+"篇日记将被删除");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.registerButton1("确定",new OnClickListener(){
			public void onClick(View v) {
				doRemove(position);
				dialog.dismiss();
			}
		});
		dialog.registerButton2("取消",new OnClickListener(){
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return true;
	}

	@Override
	public void onClick(View view) {
		// Only the date area is handled here; it opens a new picker each time it is tapped.
		if(view==date_layout){
			onCreateDialog().show();
		}
	}

}
