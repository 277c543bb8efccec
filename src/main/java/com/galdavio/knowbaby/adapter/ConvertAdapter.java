/*
 * Shows exchangeable items from a ConvertResult, each row holding a picture, a name and a price
 * read from the getMap() collection by position. addList appends a further batch to that same
 * collection and redraws the list. One ImageFetcher, created with the adapter, loads the pictures
 * for all rows.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.ConvertItem;
import com.galdavio.knowbaby.bean.ConvertResult;
import com.galdavio.knowbaby.util.ImageUrlUtils;

import java.util.List;

import org.droidparts.net.ImageFetcher;

public class ConvertAdapter extends BaseAdapter {

	private Context context;
	private ImageFetcher imageFetcher;
	private ConvertResult mConvertResult;

	public ConvertAdapter(Context context, ConvertResult result) {
		this.context = context;
		this.mConvertResult = result;
		// Built once here and shared by every row that getView binds.
		imageFetcher = new ImageFetcher(context);
	}

	@Override
	public int getCount() {
		// A null result gives zero rows.
		return null != mConvertResult ? mConvertResult.getMap().size() : 0;
	}

	/**
	 * The result must be non-null; new items go after the existing ones, then notifyDataSetChanged
	 * makes the list rebind.
	 */
	public void addList(List<ConvertItem> list) {
		mConvertResult.getMap().addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mConvertResult.getMap().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated; a recycled one gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.convert_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imgview_parent_pic);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.txt_use = (TextView) convertView.findViewById(R.id.txt_use);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The placeholder goes in first so a recycled row does not keep showing the previous
		// item's picture while the new one loads.
		holder.imageView.setImageResource(R.drawable.defalut_img_background);
		// ImageUrlUtils turns the item's middle image path into a full URL before it is fetched
		// into this row's ImageView.
		imageFetcher.attachImage(
				holder.imageView,
				ImageUrlUtils.buildImageUrl(mConvertResult.getMap().get(
						position).getImgMiddle()));
		// Items are read from the map by position.
		holder.txt_name.setText(mConvertResult.getMap().get(position).getName());
		holder.txt_use.setText(mConvertResult.getMap().get(position).getPrice());

		return convertView;
	}

	public class ViewHolder {
		ImageView imageView;
		TextView txt_name;
		TextView txt_use;
	}
}
