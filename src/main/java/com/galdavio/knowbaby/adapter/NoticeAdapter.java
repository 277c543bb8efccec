/*
 * Binds each notice's title and creation time into a message_row.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Notice;

import java.util.List;

/**
 * 公告列表: title and time, in the message row.
 */
public class NoticeAdapter extends BeanListAdapter<Notice> {

	public NoticeAdapter(Context context, List<Notice> list) {
		// Shares message_row with MessageAdapter, so both depend on its txt_title and txt_time
		// views.
		super(context, list, R.layout.message_row);
	}

	@Override
	protected void bindView(View row, Notice notice) {
		setText(row, R.id.txt_title, notice.getTitle());
		setText(row, R.id.txt_time, notice.getCreateTime());
	}
}
