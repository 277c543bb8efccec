/*
 * Lists delivery addresses from an AddressListResult, one row per element of its getMap()
 * collection, read by position. getView inflates address_item only when no recycled row is given,
 * keeps its four TextViews in a ViewHolder stored as the view's tag, and fills them from the
 * Address at that position.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Address;
import com.galdavio.knowbaby.bean.AddressListResult;

/**
 * 收货地址列表适配器
 */
public class AddressAdapter extends BaseAdapter {

	private Context context;
	private AddressListResult mResult;

	public AddressAdapter(AddressListResult result, Context context) {
		this.context = context;
		this.mResult = result;
	}

	@Override
	public int getCount() {
		// A null result gives zero rows; otherwise getMap() must return a non-null collection.
		return null != mResult ? mResult.getMap().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mResult.getMap().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched for its views; a recycled row brings its
		// holder back through the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.address_item, null);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.txt_tel = (TextView) convertView.findViewById(R.id.txt_tel);
			holder.txt_address = (TextView) convertView
					.findViewById(R.id.txt_address);
			holder.txt_zipcode = (TextView) convertView
					.findViewById(R.id.txt_zipcode);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Address mAddress = mResult.getMap().get(position);

		holder.txt_name.setText(mAddress.getReceiptName());
		holder.txt_tel.setText(mAddress.getReceiptTel());
		// The four parts are joined with no separator, so province A, city B, county C and street
		// D show as ABCD.
		holder.txt_address.setText(String.format("%s%s%s%s",
				mAddress.getProvince(), mAddress.getCity(),
				mAddress.getCounty(), mAddress.getAddress()));
		holder.txt_zipcode.setText("邮政编码："+mAddress.getZipcode());

		return convertView;
	}

	public class ViewHolder {
		TextView txt_name;
		TextView txt_tel;
		TextView txt_address;
		TextView txt_zipcode;
	}
}
