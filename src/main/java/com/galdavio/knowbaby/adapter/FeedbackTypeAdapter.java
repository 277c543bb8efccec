/*
 * Lists feedback types in a spinner by name.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galdavio.knowbaby.bean.FeedbackType;

import java.util.List;

/**
 * 反馈类型 spinner: shows each type's name.
 */
public class FeedbackTypeAdapter extends BeanListAdapter<FeedbackType> {

	public FeedbackTypeAdapter(Context context, List<FeedbackType> list) {
		// That platform layout's root is a TextView, so bindView casts the whole row and sets its
		// text directly.
		super(context, list, android.R.layout.simple_spinner_item);
	}

	@Override
	protected void bindView(View row, FeedbackType type) {
		((TextView) row).setText(type.getName());
	}
}
