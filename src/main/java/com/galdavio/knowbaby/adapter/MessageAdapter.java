/*
 * Binds each message's title and creation time into a message_row.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.MessageItem;

import java.util.List;

/**
 * 消息列表: title and time.
 */
public class MessageAdapter extends BeanListAdapter<MessageItem> {

	public MessageAdapter(List<MessageItem> list, Context context) {
		super(context, list, R.layout.message_row);
	}

	@Override
	protected void bindView(View row, MessageItem item) {
		// NoticeAdapter fills the same two views of the same layout, so changing these ids affects
		// both adapters.
		setText(row, R.id.txt_title, item.getTitle());
		setText(row, R.id.txt_time, item.getCreateTime());
	}
}
