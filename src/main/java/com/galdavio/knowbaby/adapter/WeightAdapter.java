/*
 * Binds each weight record's time and weight into a weight_row.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.WeightInfo;

import java.util.List;

/**
 * 体重记录列表
 */
public class WeightAdapter extends BeanListAdapter<WeightInfo> {

	public WeightAdapter(List<WeightInfo> list, Context context) {
		super(context, list, R.layout.weight_row);
	}

	@Override
	protected void bindView(View row, WeightInfo info) {
		setText(row, R.id.txt_time, info.getTime());
		// The weight is concatenated exactly as its getter returns it, with "kg" appended.
		setText(row, R.id.txt_weight, info.getWeight() + "kg");
	}
}
