/*
 * Binds each points record into a row: the change with its sign, the remark and the time.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Integral;

import java.util.List;

/**
 * 积分记录列表: the signed change, its reason and time.
 */
public class IntegralAdapter extends BeanListAdapter<Integral> {

	public IntegralAdapter(List<Integral> list, Context context) {
		super(context, list, R.layout.integral_row);
	}

	@Override
	protected void bindView(View row, Integral integral) {
		int num = integral.getIntegral();
		// Only positive values get a plus sign: 5 shows "+5", -3 shows "-3" and 0 shows "0".
		setText(row, R.id.txt_integral, (num > 0 ? "+" : "") + num);
		setText(row, R.id.txt_remark, integral.getRemark());
		setText(row, R.id.txt_time, integral.getTime());
	}
}
