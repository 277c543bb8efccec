/*
 * Binds MallReviewBean records to rows of mall_review_list_item, showing each review's order
 * number and content plus a rating label whose text and color come from the numeric type. Rows are
 * recycled through a ViewHolder kept in the view tag. addList and getAll share the backing list
 * with callers.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.MallReviewBean;

import java.util.List;

public class MallReviewListAdapter extends BaseAdapter {
	private Context context;
	private List<MallReviewBean> list;

	public MallReviewListAdapter(Context context,List<MallReviewBean> list) {
		this.context=context;
		this.list=list;
	}
	
	/**
	 * A null page is ignored; with no list held yet, the passed list is adopted as the adapter's
	 * list.
	 */
	public void addList(List<MallReviewBean> list){
		if(list!=null){
			if(this.list!=null){
				this.list.addAll(list);
			}else{
				this.list=list;
			}
		}
	}
	
	public List<MallReviewBean> getAll(){
		return list;
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the review ids from the beans.
		return list.get(position).getId();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mall_review_list_item,
					null);
			holder.ordernumber=(TextView)convertView.findViewById(R.id.txt_mall_review_ordernumber);
			holder.content=(TextView)convertView.findViewById(R.id.txt_mall_review_content);
			holder.type=(TextView)convertView.findViewById(R.id.txt_mall_review_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MallReviewBean mallReview=list.get(position);
		holder.ordernumber.setText(mallReview.getOrderNumber());
		holder.content.setText(mallReview.getContent());
		// Type is bucketed into three bands: up to 1, 2 to 3, and above 3. For example, type 3
		// takes the middle label and color, and type 4 the highest. The bands cover every int, so
		// text and color are overwritten on each bind of a recycled row.
		if(mallReview.getType() <= 1){
			holder.type.setText("差评");
			holder.type.setTextColor(convertView.getResources().getColor(R.color.mall_review_chaping));
		}else if(mallReview.getType() > 1 && mallReview.getType() <= 3){
			holder.type.setText("中评");
			holder.type.setTextColor(convertView.getResources().getColor(R.color.mall_review_zhongping));
		}else if(mallReview.getType() > 3 ){
			holder.type.setText("好评");
			holder.type.setTextColor(convertView.getResources().getColor(R.color.mall_review_haoping));
		}
		return convertView;
	}
	
	public class ViewHolder {
		TextView ordernumber;
		TextView content;
		TextView type;
		
	}
}
