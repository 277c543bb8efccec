/*
 * Binds a list of MallOrderBean records to rows of mall_order_list_item for an AdapterView,
 * recycling row views through a ViewHolder kept in each view's tag. For each row getView fills the
 * text and image fields, then shows or hides the refund, pay, review and wuliu buttons from the
 * order's status and review status. Each button is wired to start an activity that receives the
 * order, or data copied from it. The list field is shared with callers: addList appends into it or
 * adopts the passed list, and getAll hands back the same reference.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.MallActivityGoodsBean;
import com.galdavio.knowbaby.bean.MallOrderBean;
import com.galdavio.knowbaby.ui.ConvertItemDetail;
import com.galdavio.knowbaby.ui.MallOrderConfirm;
import com.galdavio.knowbaby.ui.MallOrderDetail;
import com.galdavio.knowbaby.ui.MallRefund;
import com.galdavio.knowbaby.ui.MallReviewDetail;
import com.galdavio.knowbaby.util.ImageUrlUtils;

import java.util.List;

import org.droidparts.net.ImageFetcher;

public class MallOrderListAdapter extends BaseAdapter {
	private Context context;
	private List<MallOrderBean> list;
	/**
	 * One ImageFetcher per adapter, created from the constructor's context, loads the goods image
	 * into each bound row.
	 */
	private ImageFetcher imageFetcher;

	public MallOrderListAdapter(Context context,List<MallOrderBean> list) {
		this.context=context;
		this.list=list;
		imageFetcher = new ImageFetcher(context);
	}
	
	/**
	 * A null page is ignored; when no list is held yet, the passed list itself becomes the
	 * adapter's list, so later appends also grow the caller's list. This method does not call
	 * notifyDataSetChanged.
	 */
	public void addList(List<MallOrderBean> list){
		if(list!=null){
			if(this.list!=null){
				this.list.addAll(list);
			}else{
				this.list=list;
			}
		}
	}
	
	public List<MallOrderBean> getAll(){
		return list;
	}
	
	
	@Override
	public int getCount() {
		// The size is read without a null check, so a list must be set before the view asks for
		// rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the order ids taken from the beans, not positions.
		return list.get(position).getId();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the findViewById lookups happen only for new rows; recycled rows get their
		// holder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mall_order_list_item,
					null);
			holder.orderNumber=(TextView)convertView.findViewById(R.id.txt_mall_order_number);
			holder.time=(TextView)convertView.findViewById(R.id.txt_mall_order_time);
			holder.goodsImg=(ImageView)convertView.findViewById(R.id.imgView_mall_order_goodsImg);
			holder.gname=(TextView)convertView.findViewById(R.id.txt_mall_order_gname);
			holder.price=(TextView)convertView.findViewById(R.id.txt_mall_order_price);
			holder.num=(TextView)convertView.findViewById(R.id.txt_mall_order_num);
			holder.status=(TextView)convertView.findViewById(R.id.txt_mall_order_status);
			holder.payType=(TextView)convertView.findViewById(R.id.txt_mall_order_payType);
			holder.review=(Button)convertView.findViewById(R.id.btn_mall_order_item_review);
			holder.wuliu=(Button)convertView.findViewById(R.id.btn_mall_order_item_wuliu);
			holder.xiangqing=(Button)convertView.findViewById(R.id.btn_mall_order_item_order);
			holder.pay=(Button)convertView.findViewById(R.id.btn_mall_order_item_pay);
			holder.refund=(Button)convertView.findViewById(R.id.btn_mall_order_item_refund);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MallOrderBean mallOrder=list.get(position);
		holder.orderNumber.setText(mallOrder.getOrderNumber());
		holder.time.setText(mallOrder.getCreateTime());
		// The default background is reset on every bind before the image for this order's URL is
		// requested.
		holder.goodsImg.setBackgroundResource(R.drawable.defalut_img_background);
		imageFetcher.attachImage(holder.goodsImg, ImageUrlUtils.buildImageUrl(mallOrder.getImgUrl()));
		holder.gname.setText(mallOrder.getGname());
		// The price is shown followed by a currency suffix, and num is turned into text by
		// concatenation with an empty string.
		holder.price.setText(mallOrder.getPrice()+"元");
		holder.num.setText(""+mallOrder.getNum());
		// Status codes 0 to 6 each select a fixed label, and the same codes drive the button rules
		// below: 1 shows pay, 2 shows refund, and 3 or 4 allow review and wuliu.
		if(mallOrder.getStatus() == 0){
		    holder.status.setText("订单失败");
		}else if(1 == mallOrder.getStatus()){
		    holder.status.setText("等待付款");
		}else if(2 == mallOrder.getStatus()){
		    holder.status.setText("等待发货");
		}else if(3 == mallOrder.getStatus()){
		    holder.status.setText("已发货");
		}else if(4 == mallOrder.getStatus()){
		    holder.status.setText("交易成功");
		}else if(5 == mallOrder.getStatus()){
		    holder.status.setText("退款申请中");
		}else if(6 == mallOrder.getStatus()){
		    holder.status.setText("退款成功");
		}
		//此处判断订单的支付方式  1:微信 ;2:支付宝
		if(mallOrder.getPayType() == 1){
		    holder.payType.setText("微信支付");
		}else if(mallOrder.getPayType() == 2){
		    holder.payType.setText("支付宝");
		}else{
		    // Any other pay type clears the text, so a recycled row does not keep the previous
		    // order's payment method.
		    holder.payType.setText("");
		}
		
		//判断退款按钮是否显示  
		if(mallOrder.getStatus() == 2){
		    holder.refund.setVisibility(View.VISIBLE);
                    // The listener is replaced on each bind and captures this row's final
                    // mallOrder, so a recycled button acts on the order now shown.
                    holder.refund.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            
                            Intent it = new Intent(context, MallRefund.class);
                            it.putExtra("mall_order", mallOrder);
                            context.startActivity(it);
                        }
                    });
		}else{
		    holder.refund.setVisibility(View.GONE);
		}
		
		
		
		//判断付款按钮是否显示
		if(mallOrder.getStatus() == 1){
		    holder.pay.setVisibility(View.VISIBLE);
		    holder.pay.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            //此处跳转到确定订单界面
                            MallActivityGoodsBean activityGoods = new MallActivityGoodsBean();
                            activityGoods.setId(mallOrder.getId());
                            activityGoods.setGname(mallOrder.getGname());
                            activityGoods.setReviewStatus(mallOrder.getReviewStatus());
                            Intent it  = new Intent(context,MallOrderConfirm.class);
                            it.putExtra("mall_activity_goods", activityGoods);
                            it.putExtra("mall_order_num", ""+mallOrder.getNum());
                            it.putExtra("mall_order_size", mallOrder.getSize());
                            it.putExtra("mall_order_goods_id", mallOrder.getGoodsId());
                            it.putExtra("mall_order_price", mallOrder.getPrice());
                            it.putExtra("true", "true");
                            it.putExtra("mall_order_no", mallOrder.getOrderNumber());
                            it.putExtra("mall_order_id", mallOrder.getId());
                            it.putExtra("mall_address_id", mallOrder.getAddressid());
                            
                            context.startActivity(it);
                        }
                    });
		}else{
		    holder.pay.setVisibility(View.GONE);
		}
		
		//判断评价按钮是否显示
		if(mallOrder.getReviewStatus() == 2){
		    holder.review.setVisibility(View.GONE);
		}else{
		    holder.review.setVisibility(View.VISIBLE);
		    if(mallOrder.getStatus() == 3 || mallOrder.getStatus() == 4){
	                holder.review.setVisibility(View.VISIBLE);
	            }else{
	                holder.review.setVisibility(View.GONE);
	            }
		}
		// The review listener is attached even when the button is hidden, and it passes the whole
		// order bean as an extra.
		holder.review.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Intent intent = new Intent(context, MallReviewDetail.class);
			    intent.putExtra("mall_order", mallOrder);
			    context.startActivity(intent);
			}
		});
		
		// Captured as a final local for the wuliu click handler, which sends it under the key
		// order_number.
		final String order_no = mallOrder.getOrderNo();
		
		//判断物流按钮是否显示
		if(mallOrder.getStatus() == 3 || mallOrder.getStatus() == 4){
		    holder.wuliu.setVisibility(View.VISIBLE);
		    
		}else{
		    holder.wuliu.setVisibility(View.GONE);
		}
		
		holder.wuliu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ConvertItemDetail.class);
				intent.putExtra("order_number", order_no);
				context.startActivity(intent);
			}
		});
		// The xiangqing button is never hidden here and opens the detail screen with the order
		// under the key mallOrder.
		holder.xiangqing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MallOrderDetail.class);
				intent.putExtra("mallOrder", mallOrder);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the looked-up child views of one row, so rebinding skips findViewById; it is stored as
	 * the row view's tag.
	 */
	public class ViewHolder {
		TextView orderNumber;
		TextView time;
		ImageView goodsImg;
		TextView gname;
		TextView price;
		TextView num;
		TextView status;
		TextView payType;
		Button pay;
		Button wuliu;
		Button review;
		Button xiangqing;
		Button refund;
		
	}
}
