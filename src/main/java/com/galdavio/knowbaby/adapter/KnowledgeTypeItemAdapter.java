/*
 * Binds each KnowledgeType's name and description into a knowledge_type_row, one row per type in
 * the given list.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.KnowledgeType;

import java.util.List;

/**
 * 知识库分类: name and description of each type.
 */
public class KnowledgeTypeItemAdapter extends BeanListAdapter<KnowledgeType> {

	public KnowledgeTypeItemAdapter(Context context, List<KnowledgeType> list) {
		super(context, list, R.layout.knowledge_type_row);
	}

	@Override
	protected void bindView(View row, KnowledgeType type) {
		setText(row, R.id.txt_name, type.getTypeName());
		// The description goes to setText exactly as returned; no fallback text is added here.
		setText(row, R.id.txt_description, type.getDescription());
	}
}
