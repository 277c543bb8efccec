/*
 * Expert-question screen that loads consults related to the logged-in user on create and runs a
 * keyword search from the search icon. Both result sets fill the same ListView through an
 * AskAdapter, and txt_empty is shown when nothing is found. Each load is an async task paired with
 * a progress listener that shows a wait message and with one of the two result listeners held in
 * fields. Tapping a row opens Answer with that row's Consult.
 */
package com.galdavio.knowbaby.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.AskAdapter;
import com.galdavio.knowbaby.bean.Consult;
import com.galdavio.knowbaby.bean.ConsultListResult;
import com.galdavio.knowbaby.task.ConsultRelateTask;
import com.galdavio.knowbaby.task.ConsultSearchTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

@SuppressLint("NewApi")
public class MoreAsk extends BaseActivity implements View.OnClickListener {
	/**
	 * This is the one view here injected with click = true, which routes its taps to onClick.
	 */
	@InjectView(click = true, id = R.id.search)
	private ImageView img_search;

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	@InjectView(id = R.id.listview)
	private ListView mListView;

	@InjectView(id = R.id.edt_content)
	private EditText edt_content;

	@InjectView(id = R.id.txt_empty)
	private TextView txt_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mNavBar.setTitle("问专家");

		initListener();

		doSearch();
	}

	@Override
	public void onPreInject() {
		setContentView(R.layout.moreask);
	}

	public void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreAsk.this.finish();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MoreAsk.this, Answer.class);
				// The adapter's item at the tapped position is cast to Consult and sent under the
				// key consult_item; putting it in the intent requires Consult to be Serializable
				// or Parcelable.
				Consult consult = (Consult) parent.getItemAtPosition(position);
				intent.putExtra("consult_item", consult);
				startActivity(intent);
			}
		});
	}

	private void doSearch() {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
		proListener.setMessage("请稍后...");
		ConsultRelateTask searchTask = new ConsultRelateTask(this, proListener, resultLsn);
		// Params is an inner class of the task, hence searchTask.new. The user id becomes text
		// through + "", and the two further arguments are passed as the strings "1" and "20".
		ConsultRelateTask.Params params = searchTask.new Params(AppContext.getInstance().getLoginUser().getId() + "", "1", "20");
		searchTask.execute(params);

	}

	private void doSearchforKeyword(String keyword) {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
		proListener.setMessage("请稍后...");
		ConsultSearchTask searchTask = new ConsultSearchTask(this, proListener, resultLsnforkeyword);
		ConsultSearchTask.Params params = searchTask.new Params(keyword, "1", "20");
		searchTask.execute(params);

	}

	/**
	 * Field initializers run when the activity object is constructed, so this listener already
	 * exists when onCreate calls doSearch. A null map leaves the current list untouched and shows
	 * the empty hint. A non-null but empty map still sets an adapter and hides the hint.
	 */
	private AsyncTaskResultListener<ConsultListResult> resultLsn = new AsyncTaskResultListener<ConsultListResult>() {

		@Override
		public void onAsyncTaskFailure(Exception e) {
			// 失败，则Toast提示
			ToastUtil.createToast(MoreAsk.this, "暂时没有获取到信息", Toast.LENGTH_SHORT);
		}

		@Override
		public void onAsyncTaskSuccess(ConsultListResult result) {
			if (result.getMap() != null) {
				AskAdapter adapter = new AskAdapter(result, MoreAsk.this);
				mListView.setAdapter(adapter);
				txt_empty.setVisibility(View.GONE);

			} else {
				txt_empty.setVisibility(View.VISIBLE);
			}
		}
	};

	private AsyncTaskResultListener<ConsultListResult> resultLsnforkeyword = new AsyncTaskResultListener<ConsultListResult>() {

		@Override
		public void onAsyncTaskFailure(Exception e) {
			// 失败，则Toast提示
			ToastUtil.createToast(MoreAsk.this, "没有获取到信息", Toast.LENGTH_SHORT);
		}

		@Override
		public void onAsyncTaskSuccess(ConsultListResult result) {
			// Unlike the first load, a keyword search always replaces the adapter, even with an
			// empty or missing (null) list, and clears the input box.
			if (result.getMap() != null && result.getMap().size() != 0) {
				AskAdapter adapter = new AskAdapter(result, MoreAsk.this);
				mListView.setAdapter(adapter);
				edt_content.setText("");
				txt_empty.setVisibility(View.GONE);
			} else {
				AskAdapter adapter = new AskAdapter(result, MoreAsk.this);
				mListView.setAdapter(adapter);
				edt_content.setText("");
				txt_empty.setVisibility(View.VISIBLE);
				ToastUtil.createToast(MoreAsk.this, "没有查询到信息", Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// "快速查询"是否有条件 进行事件处理
		String keyword = edt_content.getText().toString();

		// The keyword is read before this check runs. Text of only spaces is not empty, so it is
		// sent as the search term unchanged.
		if (v == img_search) {

			if (keyword.isEmpty()) {
				ToastUtil.createToast(this, "请输入查询条件", Toast.LENGTH_SHORT);
			} else {
				doSearchforKeyword(keyword);
			}

		}

	}

}
