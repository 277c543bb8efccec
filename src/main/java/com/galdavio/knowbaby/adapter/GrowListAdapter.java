/*
 * Binds each growth record's time, height, weight, head circumference and result into a grow_row.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.GrowInfo;

import java.util.List;

/**
 * 成长记录列表
 */
public class GrowListAdapter extends BeanListAdapter<GrowInfo> {

	public GrowListAdapter(List<GrowInfo> list, Context context) {
		super(context, list, R.layout.grow_row);
	}

	@Override
	protected void bindView(View row, GrowInfo info) {
		setText(row, R.id.txt_time, info.getTime());
		// Each measure is concatenated exactly as its getter returns it, between a Chinese label
		// and its unit (cm or kg).
		setText(row, R.id.txt_height, "身高：" + info.getHeight() + "cm");
		setText(row, R.id.txt_weight, "体重：" + info.getWeight() + "kg");
		setText(row, R.id.txt_head, "头围：" + info.getHeadCircumference() + "cm");
		setText(row, R.id.txt_result, info.getG_result());
	}
}
