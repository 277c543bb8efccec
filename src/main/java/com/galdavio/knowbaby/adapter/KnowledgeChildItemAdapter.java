/*
 * Binds only each KnowledgeType's name into a knowledge_child_row, unlike
 * KnowledgeTypeItemAdapter, which also shows the description.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.KnowledgeType;

import java.util.List;

/**
 * 知识库子分类: the name of each child type.
 */
public class KnowledgeChildItemAdapter extends BeanListAdapter<KnowledgeType> {

	public KnowledgeChildItemAdapter(Context context, List<KnowledgeType> list) {
		super(context, list, R.layout.knowledge_child_row);
	}

	@Override
	protected void bindView(View row, KnowledgeType type) {
		// Uses the same bean type as the type list but shows only the name.
		setText(row, R.id.txt_name, type.getTypeName());
	}
}
