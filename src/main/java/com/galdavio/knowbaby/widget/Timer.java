/*
 * Compound view that times a session on a Chronometer and, on the stop press, sends the start and
 * end timestamps with a type value to AddSuckleTask. One button toggles between start and stop
 * through the shared isStart flag, and isEnd lets a stop upload only once per start. Each
 * chronometer tick rewrites the minute and second labels from the elapsed time, and a successful
 * upload resets them to 00. The title text picks the type value sent with the record.
 */
package com.galdavio.knowbaby.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.AddSuckleResult;
import com.galdavio.knowbaby.task.AddSuckleTask;
import com.galdavio.knowbaby.util.DateUtils;
import com.galdavio.knowbaby.util.ToastUtil;

import org.droidparts.task.listener.AsyncTaskResultListener;

public class Timer extends RelativeLayout {

	private Context context;
	
	private Chronometer chronometer;

	private TextView txtTitle;
	
	private TextView txtTime;
	
	private TextView txtMinute;

	private TextView txtSecond;

	private Button btnStart;
	
	/**
	 * Flips on every button press; false means the next press starts timing.
	 */
	private boolean isStart = false;
	
	/**
	 * Set true by a start press and cleared after the stop press uploads, so each start leads to
	 * at most one upload.
	 */
	private boolean isEnd = false;
	
	/**
	 * Wall-clock stamps formatted by DateUtils; the stop branch sets endtime before doAdd reads
	 * both.
	 */
	private String starttime;

	private String endtime ;
	
	MediaPlayer mPlayer;
	
	public Timer(Context context) {
		super(context);
		this.initWidthContext(context);
	}

	public Timer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initWidthContext(context);
	}

	public Timer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initWidthContext(context);
	}

	private void initWidthContext(Context context){
		this.context = context;
		mPlayer = new MediaPlayer();
		
		// Attaching the layout to this view lets the findViewById calls below find its children.
		LayoutInflater.from(context).inflate(R.layout.timer, this, true);
		chronometer = (Chronometer)findViewById(R.id.chronometer);
		txtTitle = (TextView)findViewById(R.id.txt_title);
		txtTime  = (TextView)findViewById(R.id.txt_time);
		txtMinute = (TextView)findViewById(R.id.txt_minute);
		txtSecond = (TextView)findViewById(R.id.txt_second);
		btnStart = (Button)findViewById(R.id.btn_start);

		initListener();
	}
	
	private void initListener(){
		
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Milliseconds since the last start, for example 125000 gives minute
				// 125000/1000/60%60 = 2 shown as 02 and second 125000/1000%60 = 5 shown as 05.
				// Past 60 minutes the minute label wraps back to 00.
				long elapsed = SystemClock.elapsedRealtime()-chronometer.getBase();
				txtMinute.setText(String.format("%02d",elapsed/1000L/60L%60L));
				txtSecond.setText(String.format("%02d",elapsed/1000L%60L));
			}
		});
		
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	
				if(!isStart){
					// Resetting the base to now makes each start count from zero rather than
					// resume the previous run.
					chronometer.setBase(SystemClock.elapsedRealtime());
					chronometer.start();
					btnStart.setBackgroundResource(R.drawable.button2_background);
					btnStart.setText("完成");
					long start_time = System.currentTimeMillis();
					starttime = DateUtils.toYYYYMMDDHHMMSS(start_time);
					isEnd = !isEnd;
				}else{	
					btnStart.setBackgroundResource(R.drawable.button_background);
					chronometer.stop();
					btnStart.setText("开始");
					long end_time = System.currentTimeMillis();
					endtime = DateUtils.toYYYYMMDDHHMMSS(end_time);
					
					// A title containing 左边 sends type 0, and any other title sends type 1.
					if(isEnd){
						if(txtTitle.getText().toString().contains("左边")){
							doAdd(0);
						}else{
							doAdd(1);
						}
						isEnd=false;
					}
				}
				
				isStart = !isStart;
			}
		});
		
	    // The date label is set once when the view is built, so it keeps that day's date.
	    long time = System.currentTimeMillis();
	    txtTime.setText(DateUtils.toYYYYMMDD(time));
	}
	
	/**
	 * Does nothing when no baby is set; otherwise sends the baby id as a string with the current
	 * start and end stamps and the type.
	 */
	public void doAdd(int type){
		if(AppContext.getInstance().getBaby()!=null){
			AddSuckleTask task= new AddSuckleTask(context, null, new AsyncTaskResultListener<AddSuckleResult>() {

				@Override
				public void onAsyncTaskFailure(Exception e) {
					ToastUtil.createToast(context, e.getMessage(), 1000);
				}

				@Override
				public void onAsyncTaskSuccess(AddSuckleResult result) {
					// Error 0 clears the labels for the next session; any other code keeps the
					// shown time and toasts the server message.
					if(result.getError()==0){
						txtMinute.setText("00");
						txtSecond.setText("00");
					}else{
						ToastUtil.createToast(context, result.getErrorMsg(), Toast.LENGTH_SHORT);
					}
				}
			});
					
			task.execute(task.new Params(""+AppContext.getInstance().getBaby().getId(),
					starttime, endtime,type));
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Nothing plays on this player: it is released with the view.
		mPlayer.release();
		super.onDetachedFromWindow();
	}

	public void setTitle(CharSequence title){
		txtTitle.setText(title);
	}
	
	public void setAlermMessage(String message){
		
	}
}
