/*
 * Lists knowledge categories fetched once in onCreate and routes a tap by what kind of entry it
 * is. A made-up favourites entry with id -1 is put at the top of the server's list. Tapping it
 * opens the collection screen, a category with children opens ChildType, and a leaf category opens
 * KnowledgeBaseList with the category as its extra.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.KnowledgeTypeItemAdapter;
import com.galdavio.knowbaby.bean.KnowledgeType;
import com.galdavio.knowbaby.bean.KnowledgeTypeResult;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.task.KnowledgeTypeTask;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

public class KnowledgeBaseType extends BaseLoginedActivity implements
		AdapterView.OnItemClickListener {

	@InjectView(id = R.id.listview_type)
	private ListView listViewType;
	@InjectView(id = R.id.navbar)
	private NavBar navBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		L.d("onCreate");
		super.onCreate(savedInstanceState);
		navBar.setTitle("知识库");
		doGetKnowledgeType();
		listViewType.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		// The layout is set before injection so listViewType and navBar resolve.
		setContentView(R.layout.knowledge_base);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		KnowledgeType type = (KnowledgeType) parent
				.getItemAtPosition(position);
		// The id -1 only comes from the favourites entry added in doGetKnowledgeType.
		if (type.getId() == -1) {
			UIHelper.showCollect(this);
		} else if (type.getChild() != null && !type.getChild().isEmpty()) {
			Intent intent = new Intent(this, ChildType.class);
			intent.putExtra("knowledgebase.type", type);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, KnowledgeBaseList.class);
			// This key has to match the @InjectBundleExtra key in KnowledgeBaseList, or that
			// screen's type field stays null.
			intent.putExtra("knowledgebase.type.child", type);
			startActivity(intent);
		}
	}

	private void doGetKnowledgeType() {
		KnowledgeTypeTask task = new KnowledgeTypeTask(
				KnowledgeBaseType.this, null, new AsyncTaskResultListener<KnowledgeTypeResult>() {

					@Override
					public void onAsyncTaskSuccess(KnowledgeTypeResult result) {
						// Only an error code of 0 fills the list; any other code, and any failure,
						// leaves it empty, and failures are only logged.
						if (result.getError() == 0) {
							KnowledgeType collectType = new KnowledgeType(-1,
									"收藏夹", "收藏有用的文章，以便随时查看使用");
							// Inserting at index 0 puts favourites first and moves each server
							// category down one position.
							result.getData().add(0, collectType);
							KnowledgeTypeItemAdapter adapter = new KnowledgeTypeItemAdapter(
									KnowledgeBaseType.this, result
											.getData());
							listViewType.setAdapter(adapter);
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
						L.e(e.getMessage());
					}
				});
		task.execute();
	}

	@Override
	public void onBackPressed() {
		// Back is handed to the parent activity instead of closing this screen.
		getParent().onBackPressed();
	}

}
