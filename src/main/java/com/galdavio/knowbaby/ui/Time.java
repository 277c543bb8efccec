/*
 * Screen with two independent Timer widgets, left and right, each given a start title and an alarm
 * message after the nav bar listeners are set. Return closes the screen, and the record button
 * opens SuckleList.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.widget.NavBar;
import com.galdavio.knowbaby.widget.Timer;

import org.droidparts.annotation.inject.InjectView;

public class Time extends BaseActivity {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.timer_left)
	private Timer timerLeft;
	@InjectView(id = R.id.timer_right)
	private Timer timerRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mNavBar.setTitle("哺乳计时器");

		initListener();
		
		timerLeft.setTitle("左边开始");
		timerLeft.setAlermMessage("左边时间到.");
		
		timerRight.setTitle("右边开始");
		timerRight.setAlermMessage("右边时间到");
		
	}
    @Override
    public void onPreInject() {
        // The layout must exist before injection binds the navbar and timer views.
        setContentView(R.layout.time);
    }

	public void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		mNavBar.registerRecord(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showOtherActivy(Time.this,SuckleList.class);
			}
		});
	}

}
