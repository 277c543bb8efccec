/*
 * Lists exchange orders with their delivery details: each row shows the goods name, points spent,
 * order time, a tracking number or a placeholder, and a shipped or waiting status. The order list
 * is held by reference and read by position, and row views are reused through a ViewHolder kept in
 * the view's tag.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.ConvertOrder;

import java.util.List;

/**
 * 兑换物流list列表
 */
public class ConvertWuliuAdapter extends BaseAdapter{

	private Context context;
	private List<ConvertOrder> orderList;
	
	public ConvertWuliuAdapter(Context context,List<ConvertOrder> orderList){
		this.context=context;
		this.orderList=orderList;
	}
	
	@Override
	public int getCount() {
		// orderList must be non-null, since it is read here without a check.
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from the tag.
		if (convertView==null) {
			holder= new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.convert_wuliu_item, null);
			
			holder.goodnameTxt=(TextView) convertView.findViewById(R.id.txt_convert_good_name);
			holder.goodjifenTxt=(TextView) convertView.findViewById(R.id.txt_convert_good_jifen);
			holder.convertDateTxt=(TextView) convertView.findViewById(R.id.txt_convert_date_info);
			holder.wuliuTxt=(TextView) convertView.findViewById(R.id.txt_convert_wuliu_info);
			holder.statusTxt=(TextView) convertView.findViewById(R.id.txt_convert_status_info);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		ConvertOrder co=this.orderList.get(position);
		holder.goodnameTxt.setText(co.getName());
		// The total price is wrapped in brackets with a points suffix, so 120 shows as (120分).
		holder.goodjifenTxt.setText("("+co.getTotal_price()+"分)");

		holder.convertDateTxt.setText(co.getTime());
		
		// A null and an empty order number both fall back to the placeholder text.
		if(co.getOrder_no()!=null && !"".equals(co.getOrder_no()))
			holder.wuliuTxt.setText(co.getOrder_no());
		else
			holder.wuliuTxt.setText("暂无");
		// State 1 shows as shipped and any other value, 0 included, as waiting; getState() must be
		// non-null, since intValue() is called on it.
		if(co.getState().intValue()==1)
			holder.statusTxt.setText("已发货");
		else
			holder.statusTxt.setText("等待发货");
		return convertView;
	}

	public class ViewHolder{
		TextView goodnameTxt;
		TextView goodjifenTxt;
		TextView convertDateTxt;
		TextView wuliuTxt;
		TextView statusTxt;
	}
	
}
