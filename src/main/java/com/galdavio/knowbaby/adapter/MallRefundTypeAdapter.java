/*
 * Lists refund reasons in a spinner by name.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galdavio.knowbaby.bean.MallRefundTypeBean;

import java.util.List;

/**
 * 退款原因 spinner: shows each reason's name.
 */
public class MallRefundTypeAdapter extends BeanListAdapter<MallRefundTypeBean> {

	public MallRefundTypeAdapter(Context context, List<MallRefundTypeBean> list) {
		// Uses the platform spinner row, whose root is a TextView, so bindView casts the row
		// itself instead of looking up a child view.
		super(context, list, android.R.layout.simple_spinner_item);
	}

	@Override
	protected void bindView(View row, MallRefundTypeBean type) {
		((TextView) row).setText(type.getName());
	}
}
