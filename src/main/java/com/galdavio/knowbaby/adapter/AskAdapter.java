/*
 * Lists consultation questions from a ConsultListResult, one row per element of getMap(), showing
 * the question text and its ask time formatted by DateUtils. Rows alternate between two background
 * drawables by position, and getView reuses each row's views through a ViewHolder stored in the
 * view's tag.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Consult;
import com.galdavio.knowbaby.bean.ConsultListResult;
import com.galdavio.knowbaby.util.DateUtils;

public class AskAdapter extends BaseAdapter {

	private Context context;
	private ConsultListResult mConsultListResult;

	public AskAdapter(ConsultListResult result, Context context) {
		this.context = context;
		this.mConsultListResult = result;
	}

	@Override
	public int getCount() {
		// Zero rows when getMap() returns null; the result object itself must be non-null, as it
		// is dereferenced before the check.
		return null != mConsultListResult.getMap() ? mConsultListResult.getMap()
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mConsultListResult.getMap().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookups happen only for a fresh row; a recycled row returns its
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expert_list_item, null);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.ask_title);
			holder.txt_time = (TextView) convertView.findViewById(R.id.ask_time);
			holder.txt_content = (TextView) convertView
					.findViewById(R.id.ask_content);
			holder.view = (RelativeLayout) convertView
					.findViewById(R.id.layout_center1);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Consult mConsult = mConsultListResult.getMap().get(
				position);
		// Even positions get ask_item_bg2 and odd ones ask_item_bg1, so rows 0, 2 and 4 share one
		// background; it is set on every bind, so a recycled row takes the background of its new
		// position.
		if (position % 2 == 0)
			holder.view.setBackgroundResource(R.drawable.ask_item_bg2);
		else
			holder.view.setBackgroundResource(R.drawable.ask_item_bg1);

		// The title is cleared to empty text on every row.
		holder.txt_title.setText("");
		holder.txt_time.setText(DateUtils.toYYMMDDHHMM(mConsult.getAsk_time()));
		holder.txt_content.setText(mConsult.getAsk());

		return convertView;
	}

	public class ViewHolder {
		TextView txt_title;
		TextView txt_time;
		TextView txt_content;
		RelativeLayout view;
	}
}
