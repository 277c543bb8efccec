/*
 * Lists the logged-in user's reviews in a pull-to-refresh list, fetched page by page. Pulling down
 * resets to page 1 and rebuilds the adapter; pulling up advances the page and appends the result.
 * Both go through doGetReviewList, which sends the user id, page and page size to
 * MallReviewListTask. mOperate records which kind of request was started last, so the shared
 * callback knows whether to replace or append. onCreate begins with a refresh.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.MallReviewListAdapter;
import com.galdavio.knowbaby.bean.MallReviewBean;
import com.galdavio.knowbaby.bean.MallReviewListResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.task.MallReviewListTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * 评论列表
 */
public class MallReviewList extends BaseActivity implements OnItemClickListener {

    @InjectView(id = R.id.navbar)
    private NavBar navBar;
    
    /** 下拉列表*/
    @InjectView(id = R.id.listview)
    private PullToRefreshListView mPullRefreshListView;
    
    /** listview 适配器*/
    private  MallReviewListAdapter adapter;
    
    // 当前页面
    private int mCurrentPage = 1;
    
    /**
     * Number of reviews asked for per page; sent unchanged with every request.
     */
    private int mPageSize = 20;
    
    /**
     * Read in onCreate; every request sends its id, so a logged-in user is required.
     */
    private User user;
    
    /**
     * The two modes tell the shared result callback whether to rebuild the list or append to it.
     */
    private final int OPERATE_REFRESH = 1;
    private final int OPERATE_LOAD_MORE = 2;
    /**
     * Starts as OPERATE_REFRESH, the mode that onCreate's first load also sets through
     * refreshData.
     */
    private int mOperate = OPERATE_REFRESH;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navBar.setTitle("评价管理");
        user = AppContext.getInstance().getLoginUser();
        initListener();
        refreshData();
    }
    private void initListener() {
        navBar.registerReturn(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // The inflated empty layout is shown by the list whenever the adapter has no items.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty,null);
        mPullRefreshListView.setEmptyView(emptyView);
        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label shows the current date and time in abbreviated form. It is set before
                // the reload starts, so it records when the pull happened rather than when data
                // arrived.
                String label = DateUtils.formatDateTime(
                        MallReviewList.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshData();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        
    }
    
    

    @Override
    public void onPreInject() {
        super.onPreInject();
        setContentView(R.layout.mall_review_list);
    }
    
    /**
     * 刷新数据
     */
    private void refreshData() {
        // A refresh always asks for the first page, whatever page was reached before.
        mCurrentPage = 1;
        mOperate = OPERATE_REFRESH;
        doGetReviewList();
    }
    
    /**
     * 加载数据
     */
    private void loadMore(){
        // The page counter advances before the request is made, and a failed request takes it
        // back. The result's total_page decides whether anything is appended.
        mCurrentPage ++;
        mOperate = OPERATE_LOAD_MORE;
        doGetReviewList();
    }
    
    /**
     * 获取我的评论列表
     */
    private void doGetReviewList() {
        // Every request, refresh or load-more, is shown with a progress listener.
        SimpleAsyncTaskProgressListener v_progressListener = new SimpleAsyncTaskProgressListener(this);
        MallReviewListTask task = new MallReviewListTask(this, v_progressListener, new AsyncTaskResultListener<MallReviewListResult>() {

            @Override
            public void onAsyncTaskSuccess(MallReviewListResult result) {
                // The pull indicator is released before the result is used; the failure path
                // releases it too, so the list never stays stuck in the refreshing state.
                mPullRefreshListView.onRefreshComplete();
                List<MallReviewBean> list = result.getMap();
                // mOperate is read when the result arrives, so it reflects the most recently
                // started request.
                // A page loaded after the first refresh failed creates the adapter too.
                if(mOperate==OPERATE_REFRESH || adapter==null){
                    adapter = new MallReviewListAdapter(MallReviewList.this, list);
                    mPullRefreshListView.setAdapter(adapter);
                }else if(mOperate==OPERATE_LOAD_MORE){
                    // Example: with total_page 3, pulling up from page 3 requests page 4, which
                    // fails this check. Only the toast 已到最后一页 appears, nothing is appended, and
                    // the counter is left at 4.
                    if(mCurrentPage<=result.getTotal_page()){
                        adapter.addList(list);
                        adapter.notifyDataSetChanged();
                    }else{
                        ToastUtil.createToast(getApplicationContext(), "已到最后一页", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onAsyncTaskFailure(Exception e) {
                ToastUtil.createCenterToast(MallReviewList.this, e.getMessage(), Toast.LENGTH_SHORT);
                // A failed refresh keeps whatever adapter and items were already shown.
                mPullRefreshListView.onRefreshComplete();
                if(mOperate==OPERATE_LOAD_MORE) mCurrentPage--;
            }
        });
        // Params takes the user id, the page number and the page size, in that order.
        task.execute(task.new Params(user.getId(),mCurrentPage,mPageSize));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
    }

}
