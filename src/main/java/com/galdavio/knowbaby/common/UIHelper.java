/*
 * Static helpers for moving between screens. Most methods start one activity from the given
 * activity with an explicit intent. The rest show a two-button confirm dialog that cannot be
 * dismissed by back or an outside touch before they act. checkBabyInfo gates features on a stored
 * baby profile, while logout, goLogin and exit end the session or the activity stack through
 * AppContext and AppManager.
 */
package com.galdavio.knowbaby.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.AppManager;
import com.galdavio.knowbaby.ui.AlertDialog;
import com.galdavio.knowbaby.ui.BabyInfo;
import com.galdavio.knowbaby.ui.ChangePassword;
import com.galdavio.knowbaby.ui.Collect;
import com.galdavio.knowbaby.ui.DiaryEdit;
import com.galdavio.knowbaby.ui.GrowList;
import com.galdavio.knowbaby.ui.Help;
import com.galdavio.knowbaby.ui.Login;
import com.galdavio.knowbaby.ui.Main;
import com.galdavio.knowbaby.ui.ShareBind;
import com.galdavio.knowbaby.ui.Test;
import com.galdavio.knowbaby.ui.Weight;
import com.galdavio.knowbaby.ui.WeightChart;

/**
 * 应用程序UI工具包：封装UI相关的一些操作
 */
public class UIHelper {

	/**
	 * Each show helper adds no extras or flags to its intent.
	 */
	public static void showLogin(Activity context) {
		Intent intent = new Intent(context, Login.class);
		context.startActivity(intent);
	}

	public static void showMain(Activity context) {
		Intent intent = new Intent(context, Main.class);
		context.startActivity(intent);
	}

	/**
	 * 显示帮助
	 * 
	 * @param context
	 */
	public static void showHelp(Activity context) {
		Intent intent = new Intent(context, Help.class);
		context.startActivity(intent);
	}

	public static void showWeightList(Activity context) {
		Intent intent = new Intent(context, Weight.class);
		context.startActivity(intent);
	}

	public static void showWeightChart(Activity context) {
		Intent intent = new Intent(context, WeightChart.class);
		context.startActivity(intent);
	}

	public static void showDiaryEdit(Activity context) {
		Intent intent = new Intent(context, DiaryEdit.class);
		context.startActivity(intent);
	}

	public static void showCollect(Activity context) {
		Intent intent = new Intent(context, Collect.class);
		context.startActivity(intent);
	}

	/**
	 * This is the generic form for screens without their own helper. cls should be an Activity
	 * subclass declared in the manifest, or startActivity fails.
	 */
	public static void showOtherActivy(Activity context, Class cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	public static void showBabyInfoActivy(Activity context) {
		Intent intent = new Intent(context, BabyInfo.class);
		context.startActivity(intent);
	}

	public static void showChangePassword(Activity context) {
		Intent intent = new Intent(context, ChangePassword.class);
		context.startActivity(intent);
	}

	public static void showAddGrowTest(Activity context) {
		Intent intent = new Intent(context, Test.class);
		context.startActivity(intent);
	}


	public static void showGrowList(Activity context) {
		Intent intent = new Intent(context, GrowList.class);
		context.startActivity(intent);
	}
	public static void showShareBind(Activity context) {
		Intent intent = new Intent(context, ShareBind.class);
		context.startActivity(intent);
	}

	/**
	 * 判断宝宝信息是否已经完善,如果未完善,提示并跳转到宝宝信息界面.
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean checkBabyInfo(final Activity activity) {
		// The result is settled before the user answers the dialog: false whenever AppContext
		// holds no baby and true otherwise, so a caller should abort its action on false.
		boolean ret = false;

		if (AppContext.getInstance().getBaby() == null) {
			final AlertDialog dialog = new AlertDialog(activity);
			dialog.setTitle("提示");
			dialog.setMessage("您还未完善宝宝信息,请先完善宝宝信息.");
			dialog.registerButton1("去完善", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(activity, BabyInfo.class);
					activity.startActivity(intent);
				}
			});
			dialog.registerButton2("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setCanceledOnTouchOutside(false);// 点击屏幕不消失
			dialog.setCancelable(false);// 点击返回键不消失
			dialog.show();
		} else {
			ret = true;
		}
		return ret;
	}

	public static void logout(final Activity activity) {
		// The confirm dialogs here follow one pattern: button 1 acts, and button 2 only dismisses.
		final AlertDialog dialog = new AlertDialog(activity);
		dialog.setTitle("提示");
		dialog.setMessage("确定注销登录吗?");
		dialog.registerButton1("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The session is cleared before the stack is finished and Login is launched, so
				// the login screen opens with no logged-in user. The same activity is still used
				// to start it.
				AppContext.getInstance().logout();
				Intent intent = new Intent(activity, Login.class);
				AppManager.getAppManager().finishAllActivity();
				activity.startActivity(intent);
			}
		});
		dialog.registerButton2("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(false);// 点击屏幕不消失
		dialog.setCancelable(false);// 点击返回键不消失
		dialog.show();
	}
	/**
	 * This does the same teardown as confirming logout, but at once and with no dialog.
	 */
	public static void goLogin(final Activity activity) {
		AppContext.getInstance().logout();
		Intent intent = new Intent(activity, Login.class);
		AppManager.getAppManager().finishAllActivity();
		activity.startActivity(intent);
	}

	/**
	 * Takes a plain Context rather than an Activity, and hands it to AppExit only after the user
	 * confirms.
	 */
	public static void exit(final Context cont) {
		final AlertDialog dialog = new AlertDialog(cont);
		dialog.setTitle("提示");
		dialog.setMessage("确定退出程序吗?");
		dialog.registerButton1("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AppManager.getAppManager().AppExit(cont);
			}
		});
		dialog.registerButton2("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(false);// 点击屏幕不消失
		dialog.setCancelable(false);// 点击返回键不消失
		dialog.show();
	}
}
