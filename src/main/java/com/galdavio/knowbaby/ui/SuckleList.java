/*
 * Shows a paged list of feeding records for the current baby on one chosen date, with pull-down to
 * refresh, pull-up to load more, and long-press to delete. Every fetch goes through
 * doGetSuckleList using the shared yyyy-MM-dd string in time. refreshData resets to page 1 and
 * loadMore moves to the next page, and both set mOperate so the shared success callback knows
 * whether to replace the adapter or append to it. The field list mirrors the rows on screen, and
 * doRemove indexes it with the ListView position minus one, so it must be kept in step with the
 * adapter.
 */
package com.galdavio.knowbaby.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.SuckleAdapter;
import com.galdavio.knowbaby.bean.SimpleResult;
import com.galdavio.knowbaby.bean.SuckleInfo;
import com.galdavio.knowbaby.bean.SuckleListResult;
import com.galdavio.knowbaby.task.RemoveSuckleTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.task.SuckleListTask;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.CustomerDatePickerDialog;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

/**
 * 哺乳记录列表　
 * 
 */
public class SuckleList extends BaseLoginedActivity implements AdapterView.OnItemLongClickListener, OnClickListener
{
    public final static String TAG = "SuckleList";
    private SuckleAdapter adapter;
    @InjectView(id = R.id.navbar)
    private NavBar mNavBar;
    @InjectView(id = R.id.listview)
    private PullToRefreshListView mPullRefreshListView;
    @InjectView(click = true, id = R.id.date_layout)
    private View date_layout;
    @InjectView(id = R.id.year)
    private TextView txtYear;
    @InjectView(id = R.id.month)
    private TextView txtMonth;
    @InjectView(id = R.id.dayOfMonth)
    private TextView txtDayOfMonth;

    /**
     * One-based page number sent to the server; it changes only in refreshData, in loadMore, and
     * when a failed load-more steps it back.
     */
    private int mCurrentPage = 1;

    /**
     * Rows requested per page; it goes into every SuckleListTask.Params.
     */
    private int mPageSize = 20;

    /**
     * mOperate tells the shared success callback whether to replace the adapter (refresh, or
     * while there is none yet) or append to it (load more).
     */
    private final int OPERATE_REFRESH = 1, OPERATE_LOAD_MORE = 2;

    private int mOperate = OPERATE_REFRESH;

    /**
     * Date filter in yyyy-MM-dd form. It is set from today in initListener and from the date
     * picker, and is reused by both pull directions.
     */
    private String time;
    /**
     * The rows currently shown. A fetch replaces it with the returned page, or with null when the
     * page is empty. After a load-more it is reset to adapter.getAll(), so doRemove's position - 1
     * indexes the same rows the user sees.
     */
    List<SuckleInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mNavBar.setTitle("哺乳历史记录");
        initListener();
    }

    @Override
    public void onPreInject()
    {
        super.onPreInject();
        setContentView(R.layout.suckle_list);
    }

    private void initListener()
    {
        // The list is created before the first fetch and then replaced by each successful result.
        list = new ArrayList<SuckleInfo>();
        mNavBar.registerReturn(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        Calendar calendar = Calendar.getInstance();
        txtYear.setText(calendar.get(Calendar.YEAR) + "年");
        // Calendar.MONTH counts from 0, so one is added for display; for example index 2 is shown
        // as "3月".
        txtMonth.setText((calendar.get(Calendar.MONTH) + 1) + "月");
        txtDayOfMonth.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日");
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        // Index below 9 means months 1 to 9, which get a leading zero; index 2 gives "03", while
        // index 9 gives "10" with no padding.
        if (calendar.get(Calendar.MONTH) < 9)
        {
            month = "0" + (calendar.get(Calendar.MONTH) + 1);
        }
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10)
        {
            // Days 1 to 9 are padded the same way, so day 5 becomes "05".
            day = "0" + calendar.get(Calendar.DAY_OF_MONTH);
        }
        time = calendar.get(Calendar.YEAR) + "-" + month + "-" + day;
        // The first load runs with mOperate still at OPERATE_REFRESH and mCurrentPage at 1, so it
        // builds a new adapter.
        doGetSuckleList(time);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty, null);
        mPullRefreshListView.setEmptyView(emptyView);
        // Long-press positions come from the inner ListView and reach doRemove unchanged; doRemove
        // maps them onto list with position - 1.
        mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                String label = DateUtils.formatDateTime(SuckleList.this, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                refreshData(time);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadMore(time);
            }

        });
    }

    private void refreshData(String time)
    {
        // Resetting to page 1 and marking a refresh makes the success callback build a fresh
        // adapter instead of appending.
        mCurrentPage = 1;
        mOperate = OPERATE_REFRESH;
        doGetSuckleList(time);
    }

    private void loadMore(String time)
    {
        // The page is bumped before the request; onAsyncTaskFailure steps it back, and past
        // total_page the success callback shows a toast instead of appending.
        mCurrentPage++;
        mOperate = OPERATE_LOAD_MORE;
        doGetSuckleList(time);
    }

    /**
     * 获取哺乳记录列表
     */
    private void doGetSuckleList(String time)
    {
        SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
        proListener.setMessage("请稍后");
        SuckleListTask task = new SuckleListTask(this, proListener, new AsyncTaskResultListener<SuckleListResult>()
        {

            @Override
            public void onAsyncTaskFailure(Exception e)
            {
                ToastUtil.createCenterToast(SuckleList.this, e.getMessage(), 1000);
                L.d("失败信息是1" + e.getMessage());
                // A failed pull-up asks for the same page again next time.
                if (mOperate == OPERATE_LOAD_MORE)
                {
                    mCurrentPage--;
                }
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onAsyncTaskSuccess(SuckleListResult result)
            {
                // An empty page sets list to null; on a refresh the new adapter is then built with
                // null.
                if (result.getMap().size() > 0)
                {
                    list = result.getMap();
                }
                else
                {
                    list = null;
                }
                mPullRefreshListView.onRefreshComplete();
                // Checking adapter == null as well means a load-more that arrives before any
                // adapter exists still builds one instead of appending.
                if (mOperate == OPERATE_REFRESH || adapter == null)
                {
                    adapter = new SuckleAdapter(list, SuckleList.this);
                    mPullRefreshListView.setAdapter(adapter);
                }
                else if (mOperate == OPERATE_LOAD_MORE)
                {
                    // Rows are appended only while the requested page is within total_page. Past
                    // that, the "last page" toast is shown and list goes back to the rows shown.
                    if (mCurrentPage <= result.getTotal_page())
                    {
                        adapter.addList(list);
                        adapter.notifyDataSetChanged();
                        // Re-syncing list to the adapter's full contents keeps later deletes
                        // indexed against every row shown, not just the last page fetched.
                        list = adapter.getAll();
                    }
                    else
                    {
                        ToastUtil.createToast(getApplicationContext(), "已到最后一页", Toast.LENGTH_SHORT);
                        list = adapter.getAll();
                    }
                }

            }
        });
        // Each request sends the current baby's id from AppContext together with the page number,
        // page size and date string.
        SuckleListTask.Params param = task.new Params(AppContext.getInstance().getBaby().getId(), mCurrentPage, mPageSize, time);
        task.execute(param);
    }

    /**
     * 删除一项
     */
    public void doRemove(final int position)
    {
        // Deletes the record at a long-pressed row. The row's id is read from list before the
        // request starts, and the row is removed locally only after the server confirms.
        SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
        proListener.setMessage("请稍后");
        RemoveSuckleTask task = new RemoveSuckleTask(this, proListener, new AsyncTaskResultListener<SimpleResult>()
        {

            @Override
            public void onAsyncTaskFailure(Exception e)
            {
                ToastUtil.createToast(SuckleList.this, e.getMessage(), 1000);
                L.d("失败信息是1" + e.getMessage());
            }

            @Override
            public void onAsyncTaskSuccess(SimpleResult result)
            {
                if (result.getError() != 0)
                {
                    ToastUtil.createToast(SuckleList.this, result.getErrorMsg(), Toast.LENGTH_SHORT);
                    L.d("失败信息是2" + result.getErrorMsg());
                    return;
                }
                // Only a delete the server confirmed removes the local row and rebuilds the adapter.
                list.remove(list.get(position - 1));

                adapter = new SuckleAdapter(list, SuckleList.this);
                mPullRefreshListView.setAdapter(adapter);

            }
        });
        // The record id is sent to the server as a string, taken from list at position - 1.
        RemoveSuckleTask.Params param = task.new Params(list.get(position - 1).getId() + "");
        task.execute(param);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
    {
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle("删除提醒");
        // The message shows the raw ListView position, not the position - 1 index that doRemove
        // uses.
        dialog.setMessage("第" + position + "条记录将被删除");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.registerButton1("确定", new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                doRemove(position);
                dialog.dismiss();
            }
        });
        dialog.registerButton2("取消", new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returning true marks the long-press as handled.
        return true;
    }

    /**
     * Shows the given date string in a long toast and does nothing else.
     */
    public void searchSuckList(String time)
    {
        ToastUtil.createToast(this, time, Toast.LENGTH_LONG);
    }

    /**
     * 弹出选择日期窗口
     */
    public Dialog createDatePickDialog()
    {
        Calendar c = Calendar.getInstance();
        // The picker opens at the current year and month. Its callback pads the month and day like
        // initListener, updates the three date labels and calls refreshData, so a new date always
        // reloads from page 1.
        CustomerDatePickerDialog mDialog = new CustomerDatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                String month = (monthOfYear + 1) + "";
                if (monthOfYear < 9)
                {
                    month = "0" + (monthOfYear + 1);
                }
                String day = dayOfMonth + "";
                if (dayOfMonth < 10)
                {
                    day = "0" + dayOfMonth;
                }
                time = year + "-" + month + "-" + day;
                txtYear.setText(year + "年");
                txtMonth.setText((monthOfYear + 1) + "月");
                txtDayOfMonth.setText(dayOfMonth + "日");
                refreshData(time);
            }
        },
            c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        return mDialog;

    }

    @Override
    public void onClick(View v)
    {
        if (v == date_layout)
        {
            // Each tap on the date row builds a new picker dialog.
            createDatePickDialog().show();
        }

    }
}
