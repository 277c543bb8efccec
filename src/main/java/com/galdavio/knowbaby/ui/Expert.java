/*
 * Shows the logged-in user's consultations, which are loaded in the background, and lets the user
 * open one, ask a new question or open another screen. The layout is set in onPreInject so that
 * the @InjectView fields are filled before onCreate uses them. onCreate sets the title, wires the
 * listeners and calls doSearch. The shared resultLsn turns each result into the list. Asking a
 * question starts AskExpert with request code 7, and an OK reply runs doSearch again.
 */
package com.galdavio.knowbaby.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.AskAdapter;
import com.galdavio.knowbaby.bean.Consult;
import com.galdavio.knowbaby.bean.ConsultListResult;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.task.ConsultListTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class Expert extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	@InjectView(click = true, id = R.id.btn_other)
	private Button btn_other;
	@InjectView(id = R.id.listview)
	private ListView mListView;
	@InjectView(id = R.id.empty_view)
	private ImageView emptyView;
	/**
	 * One listener serves every doSearch call. On success it builds a new AskAdapter, so a reload
	 * replaces the list instead of adding to it.
	 */
	private AsyncTaskResultListener<ConsultListResult> resultLsn = new AsyncTaskResultListener<ConsultListResult>() {

		@Override
		public void onAsyncTaskFailure(Exception e) {
			ToastUtil.createToast(Expert.this, "暂时没有获取到信息", Toast.LENGTH_SHORT);
		}

		@Override
		public void onAsyncTaskSuccess(ConsultListResult result) {
			AskAdapter adapter = new AskAdapter(result, Expert.this);
			mListView.setAdapter(adapter);
			// The empty view is set only after a success. After a failure the user sees just the
			// toast.
			mListView.setEmptyView(emptyView);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mNavBar.setTitle("问专家");

		initListener();
		doSearch();
	}

	@Override
	public void onPreInject() {
		setContentView(R.layout.expert);
	}

	public void initListener() {

		mNavBar.registerReturn(new OnClickListener() {
			public void onClick(View v) {

				Expert.this.finish();

			}
		});
		mNavBar.registerAsk(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Expert.this, AskExpert.class);
				// Request code 7 must match the check in onActivityResult, or a new question will
				// not reload the list.
				startActivityForResult(intent, 7);
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Expert.this, Answer.class);

				// The clicked row's item is cast to Consult and sent to Answer under the key
				// "consult_item". That putExtra overload needs Consult to be Parcelable or
				// Serializable.
				Consult consult = (Consult) parent.getItemAtPosition(position);

				intent.putExtra("consult_item", consult);

				startActivity(intent);
			}
		});
	}

	private void doSearch() {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
		proListener.setMessage("请稍后...");
		ConsultListTask searchTask = new ConsultListTask(this, proListener, resultLsn);
		// The user id becomes text through string concatenation. The other two arguments are
		// always the fixed strings "1" and "20".
		ConsultListTask.Params params = searchTask.new Params("" + AppContext.getInstance().getLoginUser().getId(), "1",
				"20");
		searchTask.execute(params);

	}

	@Override
	public void onClick(View v) {
		// btn_other gets this activity as its click listener through click = true on its
		// injection, so it is matched here by reference.
		if (v == btn_other) {
			UIHelper.showOtherActivy(Expert.this, MoreAsk.class);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The list reloads only when the AskExpert request returns RESULT_OK. A cancelled or
		// failed ask leaves the current list as it is.
		if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
			doSearch();
		}
	}

}
