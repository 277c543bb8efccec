/*
 * Binds each article's title, creation time and like count into a knowledge_base_row. It works for
 * any list of KnowledgeBaseBean.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.KnowledgeBaseBean;

import java.util.List;

/**
 * 知识库文章列表 (also the favourites): title, date and likes.
 */
public class KnowledgeBaseItemAdapter extends BeanListAdapter<KnowledgeBaseBean> {

	public KnowledgeBaseItemAdapter(Context context, List<KnowledgeBaseBean> list) {
		super(context, list, R.layout.knowledge_base_row);
	}

	@Override
	protected void bindView(View row, KnowledgeBaseBean bean) {
		setText(row, R.id.txt_title, bean.getTitle());
		setText(row, R.id.txt_time, bean.getCreateTime());
		// A count of 12 shows as "赞 12", with one space between the label and the number.
		setText(row, R.id.txt_zan, "赞 " + bean.getZanNum());
	}
}
