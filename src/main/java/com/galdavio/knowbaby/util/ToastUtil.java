/*
 * Shows toasts at fixed screen positions or with custom layouts. The public position helpers all
 * funnel into the six-argument createToast, which builds a standard text toast and applies gravity
 * and offsets; the two integral helpers inflate their own layout and fill its txt_integral text
 * instead.
 */
package com.galdavio.knowbaby.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.R;

public class ToastUtil {
	/**
	 * Gravity-only variant with zero offsets, used for the centered toast.
	 */
	private static void createToast(Context context, String msg, int showTime,int gravity) {
		createToast(context, msg, showTime, gravity, 0, 0);
	}

	private static void createToast(Context context, String msg, int showTime,int gravity, int xOffset, int yOffset) {
		Toast toast = Toast.makeText(context, msg, showTime);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}

	public static void createTopToast(Context context, String msg, int showTime) {
		// Top toasts use a y offset of -100 and bottom toasts +100; showTime is passed straight to
		// Toast as its duration.
		createToast(context, msg, showTime, Gravity.TOP, 0, -100);
	}

	public static void createCenterToast(Context context, String msg,int showTime) {
		createToast(context, msg, showTime, Gravity.CENTER);
	}

	public static void createToast(Context context, String msg, int showTime) {
		createToast(context, msg, showTime, Gravity.BOTTOM, 0, 100);
	}
	
	public static void createIntegralToast(Context context, String msg,int showTime) {
		 // No gravity is set here, so this custom-view toast appears at the system's default
		 // position.
		 View layout = LayoutInflater.from(context).inflate(R.layout.integral_toast,null);//1.得到LayoutInflater对象来把xml文件变成View对象
		 
		 TextView txt_integra = (TextView)layout.findViewById(R.id.txt_integral);
		 
		 txt_integra.setText(msg);
		 
	      Toast toast = new Toast(context);//2.定义一个Toast对象
	      toast.setView(layout);
	      toast.setDuration(showTime);//3.调整显示时间
	      toast.show();//4.显示Toast
	}
	public static void createIntegral_FailToast(Context context, String msg,int showTime) {
		View layout = LayoutInflater.from(context).inflate(R.layout.integral_fail_toast,null);//1.得到LayoutInflater对象来把xml文件变成View对象
		
		TextView txt_integra = (TextView)layout.findViewById(R.id.txt_integral);
		
		txt_integra.setText(msg);
		
		Toast toast = new Toast(context);//2.定义一个Toast对象
		toast.setView(layout);
		toast.setDuration(showTime);//3.调整显示时间
		toast.show();//4.显示Toast
	}
}
