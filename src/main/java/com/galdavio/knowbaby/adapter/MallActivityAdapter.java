/*
 * Lists mall promotions with an image, name, type, struck-through original price and a promotional
 * price range across sizes. Each row's status decides what shows: a promotion not yet started gets
 * a per-second countdown, measured from the server time passed in and driven by one Handler, that
 * reveals the buy button when it ends; a running one shows the button at once; an ended one shows
 * only a label. The buy button opens MallGoodsDetail with the promotion bean. Rows are reused
 * through a ViewHolder that also keeps its countdown Runnable, which getView cancels before
 * binding a new item.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.MallActivityBean;
import com.galdavio.knowbaby.ui.MallGoodsDetail;
import com.galdavio.knowbaby.util.ImageUrlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.droidparts.net.ImageFetcher;

public class MallActivityAdapter extends BaseAdapter {

	private Context context;
	private List<MallActivityBean> list;
	/**
	 * Created without a Looper argument, so it posts to the thread that builds the adapter; the
	 * countdown ticks change views, so that must be the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Server time as text in the sdf pattern; every countdown starts from it.
	 */
	private String serverTime;
	/** When serverTime arrived, so a row bound later counts down from the time that has passed since. */
	private long serverTimeAt = SystemClock.elapsedRealtime();

	/**
	 * Parses both serverTime and each promotion's start time.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private ImageFetcher imageFetcher;// 图片加载类

	public MallActivityAdapter(Context context, List<MallActivityBean> list,
			String serverTime) {
		this.context = context;
		this.list = list;
		this.imageFetcher = new ImageFetcher(context);
		this.serverTime = serverTime;
	}

	/**
	 * Appends into the held list, or adopts the given one when none is held; a null argument is
	 * ignored. The list is not redrawn until notifyDataSetChanged is called.
	 */
	public void addList(List<MallActivityBean> list) {
		if (list != null) {
			if (this.list != null)
				this.list.addAll(list);
			else
				this.list = list;
		}
	}

	/**
	 * Returns the held list itself, so changes through it reach this adapter.
	 */
	public List<MallActivityBean> getAll() {
		return this.list;
	}

	@Override
	public int getCount() {
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from each bean's own id, not from its position.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mall_activity_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imgview_pic);
			holder.goodsname = (TextView) convertView.findViewById(R.id.txt_mall_activity_goods_name);
			holder.activityType = (TextView) convertView.findViewById(R.id.txt_mall_activity_type);
			holder.status = (TextView) convertView
					.findViewById(R.id.txt_mall_actitity_status);
			holder.startTime = (TextView) convertView
					.findViewById(R.id.txt_mall_actitity_startTime);
			holder.count = (TextView) convertView
					.findViewById(R.id.txt_mall_actitity_count);
			holder.leftTimeTxt = (TextView) convertView
					.findViewById(R.id.txt_mall_actitity_leftTime_text);
			holder.leftTime = (TextView) convertView
					.findViewById(R.id.txt_mall_actitity_leftTime);
			holder.btnQiangGou = (Button) convertView
					.findViewById(R.id.btn_mall_activity_submit);
			holder.yuanjia=(TextView) convertView.findViewById(R.id.txt_mall_activity_yuanjia);
			holder.cuxiaojia=(TextView) convertView.findViewById(R.id.txt_mall_activity_cuxiaojia);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MallActivityBean activityBean = list.get(position);
		holder.image.setImageResource(R.drawable.defalut_img_background);
		imageFetcher.attachImage(holder.image,
				ImageUrlUtils.buildImageUrl(activityBean.getImgUrl()));
		holder.goodsname.setText(activityBean.getName());
		holder.activityType.setText("活动类型：" + activityBean.getType());
		
		// Draws the original price with a strike-through.
		holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		holder.yuanjia.setText("原价：￥"+activityBean.getOriginalPrice());
		holder.yuanjia.setVisibility(View.VISIBLE);
		// The range runs from the lowest to the highest size price above 1, so prices 0, 59.9, 0,
		// 79.9, 0, 0 show 59.9~79.9; every size price must be non-null, since each is unboxed into
		// a float array.
		holder.cuxiaojia.setText("促销价：￥"+cxjiaMin(activityBean.getSizeNbprice(), activityBean.getSizeSprice(), activityBean.getSizeMprice(), activityBean.getSizeLprice(), activityBean.getSizeXlprice(), activityBean.getSizeXxlprice())+"~"+cxjiaMax(activityBean.getSizeNbprice(), activityBean.getSizeSprice(), activityBean.getSizeMprice(), activityBean.getSizeLprice(), activityBean.getSizeXlprice(), activityBean.getSizeXxlprice()));
		holder.cuxiaojia.setVisibility(View.VISIBLE);
		
		// The listener is set again on every bind so a click opens the bean of the current
		// position, captured as final.
		holder.btnQiangGou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, MallGoodsDetail.class);
				it.putExtra("mall_activity", activityBean);
				context.startActivity(it);

			}

		});

		// A recycled row starts from the layout's state: no countdown of the row it showed before,
		// and status, countdown and buy button hidden.
		handler.removeCallbacks(holder.countdown);
		holder.status.setVisibility(View.GONE);
		holder.leftTimeTxt.setVisibility(View.GONE);
		holder.leftTime.setVisibility(View.GONE);
		holder.btnQiangGou.setVisibility(View.GONE);
		// Status 2 counts down to the start, 1 shows the running label and button, 3 shows the
		// ended label; any other value leaves status, countdown and button hidden.
		if(2 == activityBean.getStatus()){
			holder.leftTimeTxt.setText("距开始还有：");
			holder.leftTimeTxt.setVisibility(View.VISIBLE);
			holder.leftTime.setVisibility(View.VISIBLE);
			// A one-element array lets the Runnable change the remaining time it captures.
			final long[] time = new long[1];
			// Remaining time is start time minus the server time given at construction, less the
			// time passed since then, in milliseconds. The device's wall clock is not used.
			time[0] = doCountLeftTime(serverTime, activityBean.getStartTime())
					- (SystemClock.elapsedRealtime() - serverTimeAt);
			// The Runnable holds these view objects even after the row is recycled for another
			// item, which is why getView removes holder.countdown first.
			final TextView ltime = holder.leftTime ;
			final Button btn=holder.btnQiangGou;
			// A start time already reached skips the countdown and shows the running label with
			// the buy button.
			if(time[0]>0){
				// 每秒刷新一次倒计时，结束后显示抢购按钮
				handler.postDelayed(holder.countdown = new Runnable() {
					
					@Override
					public void run() {
						// Each tick subtracts a fixed 1000 ms instead of reading the clock again,
						// so 3500 ms left shows 2 s, then 1 s, then 0 s, and the tick that reaches
						// -500 shows 0 s and reveals the button.
						time[0]-=1000;
						ltime.setText(""+formatDuring(time[0]));
						if(time[0]>0){
							handler.postDelayed(this, 1000);
						}else{
							btn.setVisibility(View.VISIBLE);
						}
						
					}
				}, 1000);
			}else{
				holder.leftTimeTxt.setText("活动进行中");
				holder.leftTimeTxt.setVisibility(View.VISIBLE);
				holder.leftTime.setVisibility(View.GONE);
				holder.btnQiangGou.setVisibility(View.VISIBLE);
			}
		}else if(1 == activityBean.getStatus()){
			holder.status.setText("活动进行中");
			holder.status.setVisibility(View.VISIBLE);
			holder.btnQiangGou.setVisibility(View.VISIBLE);
		}else if(3 == activityBean.getStatus()){
			holder.status.setText("活动结束了");
			// Ended promotions show the label in the mall_activity_status colour and no buy
			// button.
			holder.status.setTextColor(this.context.getResources().getColor(R.color.mall_activity_status));
			holder.status.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 时间格式化方法
	 */
	public static String formatDuring(long mss) {
		// Splits milliseconds into whole days, hours, minutes and seconds, dropping any remainder;
		// 90061000 ms gives 1天1时1分1秒.
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		return days + "天" + hours + "时" + minutes + "分" + seconds + "秒";
	}

	public String timeTask(final long time) {
		return "";
	}

	/**
	 * Returns the milliseconds from serverTime to startTime, negative once the start has passed;
	 * if either fails to parse, the trace is printed and 0 comes back, which getView treats as
	 * already started.
	 */
	public long doCountLeftTime(String serverTime, String startTime) {
		long leftTime = 0;
		try {
			long serverDate = sdf.parse(serverTime).getTime();
			long startDate = sdf.parse(startTime).getTime();
			leftTime = startDate - serverDate;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return leftTime;
	}
	
	/**
	 * Lowest of the six size prices, counting only values above 1; when none qualifies, the
	 * starting value 9999999 is returned as is.
	 */
	public float cxjiaMin(Float sizeNbprice,Float sizeSprice,Float sizeMprice,Float sizeLprice,Float sizeXlprice,Float sizeXxlprice){
		float[] cxjiaArray={sizeNbprice,sizeSprice,sizeMprice,sizeLprice,sizeXlprice,sizeXxlprice};
		float min=9999999F;
		for(int i=0;i<cxjiaArray.length;i++){
			if(cxjiaArray[i]>1){
				if(min>cxjiaArray[i]){
					min=cxjiaArray[i];
				}
			}
		}
		return min;
	}
	
	/**
	 * Highest size price above 1, or 0 when none qualifies.
	 */
	public float cxjiaMax(Float sizeNbprice,Float sizeSprice,Float sizeMprice,Float sizeLprice,Float sizeXlprice,Float sizeXxlprice){
		float[] cxjiaArray={sizeNbprice,sizeSprice,sizeMprice,sizeLprice,sizeXlprice,sizeXxlprice};
		float max=0F;
		for(int i=0;i<cxjiaArray.length;i++){
			if(cxjiaArray[i]>1){
				if(max<cxjiaArray[i]){
					max=cxjiaArray[i];
				}
			}
		}
		return max;
	}

	/**
	 * Besides the row's views it keeps the countdown Runnable, so a rebind can cancel the ticks
	 * left from the previous item.
	 */
	public class ViewHolder {
		private ImageView image;
		private TextView goodsname;
		private TextView activityType;
		private TextView status;
		private TextView startTime;
		private TextView count;
		private TextView leftTimeTxt;
		private TextView leftTime;
		private Button btnQiangGou;
		private TextView yuanjia;
		private TextView cuxiaojia;
		/** The countdown ticking on this row's views, if any. */
		private Runnable countdown;
	}
}
