/*
 * Lists the exchange orders of the logged-in user and opens tracking details for shipped ones.
 * onCreate sets the title, wires the empty view and item clicks, then getOrderList runs a
 * ConvertOrderTask for the user's id behind a progress dialog. A successful result replaces the
 * adapter with the returned list. Tapping a row with state 0 only shows a toast; any other state
 * opens ConvertItemDetail with the order number.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.ConvertWuliuAdapter;
import com.galdavio.knowbaby.bean.ConvertOrder;
import com.galdavio.knowbaby.bean.ConvertOrderResult;
import com.galdavio.knowbaby.task.ConvertOrderTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * 物流查询
 */
public class ConvertWuliu extends BaseActivity implements AdapterView.OnItemClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar navBar;

	@InjectView(id = R.id.listview_convertRecord)
	private ListView convertRecord;

	private ConvertWuliuAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navBar.setTitle("商品兑换记录");
		initListener();
		getOrderList();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.convert_wuliu);
	}

	public void initListener() {
		this.navBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置没有兑换记录时的提示信息
		View emptyView = findViewById(R.id.txt_emptyTextView);
		// The list shows this view in place of rows whenever the adapter is empty or absent.
		convertRecord.setEmptyView(emptyView);
		convertRecord.setOnItemClickListener(this);
	}

	/**
	 * Each call builds a fresh adapter on success; a failure only shows a toast and leaves the
	 * list as it was.
	 */
	public void getOrderList() {

		SimpleAsyncTaskProgressListener progressListener = new SimpleAsyncTaskProgressListener(this);
		progressListener.setMessage("请稍后");
		ConvertOrderTask task = new ConvertOrderTask(this, progressListener,
				new AsyncTaskResultListener<ConvertOrderResult>() {

					@Override
					public void onAsyncTaskSuccess(ConvertOrderResult result) {
						List<ConvertOrder> list = result.getData();
						adapter = new ConvertWuliuAdapter(ConvertWuliu.this, list);
						convertRecord.setAdapter(adapter);

					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createToast(ConvertWuliu.this, "数据加载失败，请重试", Toast.LENGTH_SHORT);
					}
				});
		// The logged-in user is dereferenced directly, so a user must be logged in.
		task.execute(task.new Params(AppContext.getInstance().getLoginUser().getId()));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ConvertOrder order = (ConvertOrder) parent.getItemAtPosition(position);
		// 如果订单的发货状态为0表示订单尚未发货，如果点击此条目就要Toast提示用户订单尚未发货，物流信息无法查看
		if (order.getState() == 0) {
			ToastUtil.createToast(this, "该订单暂未发货，无法查看物流信息", Toast.LENGTH_LONG);
		} else {
			// 已经发货则跳转到物流信息详情界面
			Intent intent = new Intent(this, ConvertItemDetail.class);
			// ConvertItemDetail keeps only the part of this value after its first colon when
			// building the tracking URL.
			intent.putExtra("order_number", order.getOrder_no());
			startActivity(intent);
		}
	}
}
