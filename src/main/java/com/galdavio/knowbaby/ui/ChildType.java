/*
 * Shows the child categories of the category passed in the launching intent under
 * knowledgebase.type, with that category's name as the title, and opens the article list for
 * whichever child is tapped.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.KnowledgeChildItemAdapter;
import com.galdavio.knowbaby.bean.KnowledgeType;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/****************************************************
 * 文件名：ChildType.java 
 * 
 */

public class ChildType extends BaseActivity implements AdapterView.OnItemClickListener {
	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.listview)
	private ListView listview;

	@InjectBundleExtra(key = "knowledgebase.type")
	private KnowledgeType type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, the list stays empty and neither the return button nor item clicks
		// are wired.
		if (type != null) {
			L.d(type);
			mNavBar.setTitle(type.getTypeName());
			KnowledgeChildItemAdapter mAdapter = new KnowledgeChildItemAdapter(
					ChildType.this, type.getChild());
			listview.setAdapter(mAdapter);
			initListener();
		}
	}

	@Override
	public void onPreInject() {
		// The layout is set before view injection so that the listview and navbar fields can be
		// bound.
		setContentView(R.layout.breed_knowledge);
	}

	public void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row's item is a KnowledgeType from the adapter, and it is handed to
		// KnowledgeBaseList under knowledgebase.type.child.
		KnowledgeType mType = (KnowledgeType) parent.getItemAtPosition(position);
		Intent intent = new Intent(ChildType.this, KnowledgeBaseList.class);
		intent.putExtra("knowledgebase.type.child", mType);
		startActivity(intent);
	}
}
