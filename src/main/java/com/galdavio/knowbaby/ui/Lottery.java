/*
 * Runs a points-spending wheel draw. After a confirm dialog, a request to the server and a first
 * spin start together, and the wheel then stops at an angle picked from the reply. mResult, spun,
 * end and lottery_count are shared between the task callback and the two animation listeners, so
 * doLottery must reset them before rouletteStart begins the first spin. When the stop spin ends,
 * the points left are written to the cached login user, the integral field and the label, and the
 * reply's message is shown.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.LotteryResult;
import com.galdavio.knowbaby.bean.UserIntegralResult;
import com.galdavio.knowbaby.task.LotteryTask;
import com.galdavio.knowbaby.task.UserIntegralTask;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * Spin-to-win screen. A draw sends the request and starts the spin together. The stop angle is
 * chosen from this draw's reply once both the first spin has ended and the reply has come.
 */
public class Lottery extends BaseLoginedActivity implements OnClickListener{
	/**
	 * Reply of the current draw. It is null from the start of a draw until the task succeeds, and
	 * stays null after a failure, so no stop spin follows.
	 */
	private LotteryResult mResult;
	
	@InjectView(id = R.id.txt_count, click = false)
	private TextView txtCount;
	@InjectView(id=R.id.navbar)
	private NavBar mNavBar;
	@InjectView(click=true,id = R.id.bt_lottery)
	private Button bt_lottery;
	@InjectView(click=false,id=R.id.imgview_roulette)
	private ImageView imgViewRoulette;

	private RotateAnimation rouletteAnimation;
	/**
	 * Stop angle in degrees for the stop spin; set to 0 at each draw, then overwritten by
	 * getAngle's result.
	 */
	private float end = 0.0f;
	/**
	 * Points held on screen; a draw is refused while this is below 10.
	 */
	private int integral=0;
	/**
	 * Counts draws since the last reply with error 0, which sets it back to 0; getAngle turns it
	 * into a stop angle for type 0.
	 */
	private int lottery_count = 0;
	/** The first spin has ended; a reply that comes later starts the stop spin itself. */
	private boolean spun;
	/**
	 * Listener of the first spin, kept so that a reply arriving late can run its end step
	 * directly.
	 */
	private AnimationListener rouletteListener;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavBar.setTitle("积分抽奖");
        // The starting count comes from the cached login user, not from the server.
        integral = AppContext.getInstance().getLoginUser().getIntegral();
        txtCount.setText(String.valueOf(integral));
        initListener();
	}

	@Override
	public void onPreInject() {
		setContentView(R.layout.lottery);
		super.onPreInject();
	}

	public void initListener() {
		mNavBar.registerReturn(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Lottery.this.finish();
			}
		});
	}
	
	/**
	 * Resets per-draw state, then sends the request. It must run before rouletteStart so that spun
	 * is false and mResult is null before the spin can end.
	 */
	public void doLottery() {
		lottery_count ++;
		end = 0;
		mResult = null;
		spun = false;
		LotteryTask task = new LotteryTask(this, null,
				new AsyncTaskResultListener<LotteryResult>() {

					@Override
					public void onAsyncTaskSuccess(LotteryResult result) {
						mResult = result;
						// A reply after the first spin ended runs that spin's end step with a null
						// animation, which the listener never reads; an earlier reply is picked up
						// there when the spin ends.
						if (spun) rouletteListener.onAnimationEnd(null);
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createToast(Lottery.this, "失败信息是" + e.getMessage(), Toast.LENGTH_SHORT);
					}
				});
		task.execute(task.new Params(AppContext.getInstance().getLoginUser().getId()+""));
	}

	/**
	 * 转盘转动动画
	 */
	private void rouletteStart() {
		Animation am = AnimationUtils.loadAnimation(this, R.anim.lottery);
		
		// Assigned before the spin starts, so the field is set by the time the task callback can
		// call it, which is only once spun is true.
		am.setAnimationListener(rouletteListener = new AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				// If no result has arrived yet, the reply starts the stop spin when it comes.
				spun = true;
				if(mResult!=null){
					// Error 0 lets the reply's prize code pick the angle and restarts the draw
					// counter; any other error stops as for code 0, with the counter still
					// running.
					if(mResult.getError()==0)
					{
						lottery_count = 0;
						end = getAngle(mResult.getLottery());
					}else{
						end = getAngle(0);
					}
					endAnimation(end);
				}
			}
		});
		imgViewRoulette.startAnimation(am);
	}

	
	//重新获取积分
	public void dogetIntegral(){
		UserIntegralTask task = new UserIntegralTask(this,null,new AsyncTaskResultListener<UserIntegralResult>() {

			public void onAsyncTaskSuccess(UserIntegralResult result) {
				txtCount.setText(result.getIntegral()+"");
			}

			public void onAsyncTaskFailure(Exception e) {
			}
		});
		task.execute(task.new Params(AppContext.getInstance().getLoginUser().getId()+""));
	}
	public void onClick(View v) {
		if(v == bt_lottery){
			// Below 10 points only a notice is shown; no request or spin starts.
			if(integral<10){
				AlertDialog dialog = new AlertDialog(this);
				dialog.setTitle("提示");
				dialog.setMessage("您的积分不足10分");
				dialog.setCanceledOnTouchOutside(false);
				dialog.registerButton1("确定", new OnClickListener(){
					public void onClick(View v) {
						dialog.dismiss();
					}
					
				});
				dialog.show();
			}else{
				final AlertDialog dialog = new AlertDialog(this);
				dialog.setTitle("温馨提示");
				dialog.setMessage("每次抽奖将消费您的积分10分");
				dialog.setCanceledOnTouchOutside(false);
				dialog.registerButton1("确定", new OnClickListener(){
					public void onClick(View v) {
						// doLottery runs first so per-draw state is reset before the spin's
						// listener exists.
						doLottery();
						rouletteStart();
						dialog.dismiss();
					}
					
				});
				dialog.registerButton2("取消", new OnClickListener(){
					public void onClick(View v) {
						dialog.dismiss();
					}
				});dialog.show();
			}
		}
	}

	/**
	 * 方法描述：根据角度执行旋转动画
	 * 
	 */
	public void endAnimation(float end) {
		System.out.println("当前的角度是"+end);
		// Spins from 0 to end degrees about the image centre; because end includes four full
		// turns, the wheel visibly turns before settling.
		rouletteAnimation = new RotateAnimation(0, end, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// 减速转停
		rouletteAnimation.setInterpolator(this,
				android.R.anim.decelerate_interpolator);
		rouletteAnimation.setDuration(3000); // 设置旋转时间
		rouletteAnimation.setFillAfter(true); // 动画终止时停留在最后一帧，不然会回到没有执行的位置
		imgViewRoulette.startAnimation(rouletteAnimation);
		rouletteAnimation.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				// Points left after this draw replace the cached user's value, the field and the
				// label.
				if(mResult!=null){
					//抽奖结束后更新积分
					AppContext.getInstance().getLoginUser().setIntegral(mResult.getLast_integral());
					integral = mResult.getLast_integral();
					txtCount.setText(String.valueOf(mResult.getLast_integral()));
				}
				ToastUtil.createToast(Lottery.this, mResult.getErrorMsg(),
						Toast.LENGTH_SHORT);
			}
		});

	}

	/**
	 * 获取旋转停止的角度
	 */
	public float getAngle(int type) {
		// Each listed stop angle is four full turns (1440) plus an offset. Example: an error reply
		// on the second draw since the last error-free reply gives lottery_count 2, so 1440+144 =
		// 1584; an error-free reply with code 0 has count 0 and takes the last branch, 1440+216 =
		// 1656.
		switch (type) {
		case 0:
			if(lottery_count==1)
				end =  360*4+287;
			else if(lottery_count==2)
				end =  360*4+144;
			else if(lottery_count==3)
				end =  360*4+72;
			else if(lottery_count==4)
				end = 360*5;
			else
				end = 360*4+216;
			break;
		case 1:
			end = 360*4+324;
			break;
		case 2:
			end =  360*4+251;
			break;
		case 3:
			end =  360*4+180;
			break;
		case 4:
			end = 360*4+108;
			break;
		case 5:
			end =  360*4+36;
			break;
		// Type 6, and any code not listed, leaves end as doLottery set it, 0, so the stop spin
		// does not turn.
		case 6:
			break;
		}
		return end;
	}
}
