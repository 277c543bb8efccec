/*
 * Shows the message list in pages with pull-to-refresh, and opens MessageDetail for a tapped item.
 * The first load from onCreate runs as OPERATE_INIT, the only mode that shows a progress dialog.
 * Pulling down resets to page 1 as OPERATE_REFRESH; pulling up advances the page as
 * OPERATE_LOAD_MORE. doGetMessagelList sends the page and page size to GetMessageTask, and the
 * shared callback reads mOperate to either replace the adapter or append to it.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.MessageAdapter;
import com.galdavio.knowbaby.bean.MessageItem;
import com.galdavio.knowbaby.bean.MessageResult;
import com.galdavio.knowbaby.task.GetMessageTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

public class Message extends BaseActivity implements OnItemClickListener{
	
	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	
	@InjectView(id = R.id.listview)
	private PullToRefreshListView mPullRefreshListView;
	
	private MessageAdapter adapter;
	
	// 当前页面
	private int mCurrentPage = 1;
	
	/**
	 * Number of messages asked for per page; sent with every request.
	 */
	private int mPageSize = 20;
	
	private final int OPERATE_INIT = 0;
    private final int OPERATE_REFRESH = 1;
    private final int OPERATE_LOAD_MORE = 2;
    /**
     * Stays OPERATE_INIT only for the load started in onCreate. Each pull sets it to refresh or
     * load-more, and it never returns to INIT.
     */
    private int mOperate = OPERATE_INIT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("消息");
		initListener();
		doGetMessagelList();
	}
	
	@Override
	public void onPreInject() {
		// setContentView must run before the injection that fills mNavBar and
		// mPullRefreshListView.
		setContentView(R.layout.messages);
		super.onPreInject();
	}
	
	public void initListener(){
		mNavBar.registerReturn(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The empty layout is shown by the list whenever the adapter holds no messages.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty,null);
        mPullRefreshListView.setEmptyView(emptyView);
        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The time label is stamped when the pull starts, before the new data arrives.
				String label = DateUtils.formatDateTime(
                        Message.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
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
        doGetMessagelList();
    }

    private void loadMore(){
        mCurrentPage ++;
        mOperate = OPERATE_LOAD_MORE;
        doGetMessagelList();
    }

    private void doGetMessagelList(){
    	SimpleAsyncTaskProgressListener proListener = null;
    	// Only the initial load gets a progress dialog with a loading message. For pulls,
    	// proListener stays null and the list's own indicator shows progress.
    	if(mOperate == OPERATE_INIT){
    		proListener = new SimpleAsyncTaskProgressListener(this);
    		proListener.setMessage("正在加载中...");
    	}
        GetMessageTask task = 
        		new GetMessageTask(this, proListener, new AsyncTaskResultListener<MessageResult>(){

			@Override
			public void onAsyncTaskFailure(Exception e) {
				// The exception's message is toasted, followed by a debug log of the same text.
				ToastUtil.createToast(Message.this, e.getMessage(), Toast.LENGTH_SHORT);
				L.d("失败信息是1"+e.getMessage());
				// The page that failed is asked again by the next pull-up.
				if(mOperate == OPERATE_LOAD_MORE){
					mCurrentPage--;
				}
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onAsyncTaskSuccess(MessageResult result) {
				mPullRefreshListView.onRefreshComplete();
				List<MessageItem> list = result.getMap();
				// The initial load and a refresh both replace the adapter with a new first page. A
				// load-more also creates it when there is none yet, because the first load failed.
				if(mOperate == OPERATE_REFRESH || mOperate == OPERATE_INIT || adapter == null){
					adapter = new MessageAdapter(list, Message.this);
					mPullRefreshListView.setAdapter(adapter);
				}else if(mOperate == OPERATE_LOAD_MORE){
					// Example: with total_page 2, a pull-up to page 3 fails this check, so only
					// the last-page toast appears and the list is unchanged.
					if(mCurrentPage<=result.getTotal_page()){
                        adapter.addList(list);
                        adapter.notifyDataSetChanged();
                    }else{
                        ToastUtil.createToast(getApplicationContext(), "已到最后一页", Toast.LENGTH_SHORT);
                    }
				}
			}
        });
        // No user id is sent here, only the page number and page size.
        task.execute(task.new Params(mCurrentPage, mPageSize));
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped MessageItem is passed whole under "MessageItem", the key MessageDetail reads
		// in its onCreate.
		MessageItem detail = (MessageItem) parent.getItemAtPosition(position);
		Intent intent = new Intent(Message.this, MessageDetail.class);
		intent.putExtra("MessageItem", detail);
		startActivity(intent);
	}
	

}
