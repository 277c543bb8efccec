/*
 * Shows Alert reminders in a list, each row giving the formatted time, labels chosen from the
 * alert's type and alertType codes, and its message. The list is held by reference, so addAlert
 * appends to the caller's list. getView reuses rows through a ViewHolder kept in the view's tag.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Alert;
import com.galdavio.knowbaby.util.DateUtils;

import java.util.List;

public class AlertItemAdapter extends BaseAdapter {

	private Context context;
	private List<Alert> list;

	public AlertItemAdapter(Context context, List<Alert> list) {
		this.context = context;
		this.list = list;

	}

	/**
	 * Changes only the data; the list redraws once notifyDataSetChanged is called on this adapter.
	 */
	public void addAlert(Alert al) {
		list.add(al);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alert_item, null);

			holder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txtMsg = (TextView) convertView.findViewById(R.id.txt_msg);
			holder.txtType = (TextView) convertView.findViewById(R.id.txt_type);
			holder.txtAlertType = (TextView) convertView.findViewById(R.id.txt_alertType);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Alert al = list.get(position);

		// DateUtils turns the stored time into text before the label is prepended.
		holder.txtTime.setText("时间：" + DateUtils.toYYYYMMDDHHMM(al.getTime()));
		// Only codes 0 and 1 set a label here, one for immediate and one for daily reminders.
		if (al.getType() == 0)
			holder.txtType.setText("(即时提醒)");
		else if (al.getType() == 1)
			holder.txtType.setText("(每日提醒)");
		// Codes 0 to 4 select, in order, feeding, diaper change, vaccination, check-up and other.
		if (al.getAlertType() == 0)
			holder.txtAlertType.setText("类型：喂奶");
		else if (al.getAlertType() == 1)
			holder.txtAlertType.setText("类型：换尿布");
		else if (al.getAlertType() == 2)
			holder.txtAlertType.setText("类型：打疫苗");
		else if (al.getAlertType() == 3)
			holder.txtAlertType.setText("类型：体检");
		else if (al.getAlertType() == 4)
			holder.txtAlertType.setText("类型：其他");
		holder.txtMsg.setText("提醒信息：" + al.getMsg());

		return convertView;
	}

	public class ViewHolder {
		TextView txtTime;
		TextView txtMsg;
		TextView txtType;
		TextView txtAlertType;

	}

}
