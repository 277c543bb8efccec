/*
 * Splash screen that restores the first stored user and, DELAY_TIME ms after each resume, logs in
 * automatically by password or by third-party uid according to regType. loginSuccess then puts the
 * user and baby into the AppContext singleton, registers a push alias, schedules a yearly birthday
 * alarm once and opens the main screen. No usable stored user, a failed task or a nonzero error
 * code leads to the login screen instead.
 */
package com.galdavio.knowbaby.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galdavio.knowbaby.AppConfig;
import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.LoginResult;
import com.galdavio.knowbaby.bean.UpdateUserResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.bean.UserBean;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.persist.UserEntityManager;
import com.galdavio.knowbaby.receiver.BabyBirhReceiver;
import com.galdavio.knowbaby.task.LoginTask;
import com.galdavio.knowbaby.task.ThreedPartLoginTask;
import com.galdavio.knowbaby.task.UpdateUserAliasTask;
import com.galdavio.knowbaby.util.DateUtils;

import java.util.Date;

import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * 欢迎界面
 *
 */
public class Welcome extends BaseActivity{

    public static final String TAG = "Welcome";
    
    public static final int DELAY_TIME = 500;
    
    private UserBean mUser;
    
    private UserEntityManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Log.i(TAG, "welcome oncreate");
        super.onCreate(savedInstanceState);
        
        userManager = new UserEntityManager(this);
        
        mUser = userManager.readFirst(userManager.select());
        
    }

    public void onPreInject() {
        super.onPreInject();
        setContentView(R.layout.welcome);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is bound to the main thread, so the login choice runs on the UI thread
        // DELAY_TIME (500) ms later, and again after every resume.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// regType 0 logs in with the stored name and password; 1 and 2 strip the platform
            	// suffix from the stored name to get the uid, e.g. "12345_sina" gives "12345" for
            	// the Sina platform.
            	if(mUser != null && mUser.getRegType() == 0) {
            		doLogin(mUser.getUname(),mUser.getPassword());
            	} else if (mUser != null && mUser.getRegType() == 1) {
            		String uid = mUser.getUname().substring(0,mUser.getUname().indexOf("_sina"));
            		doThreedPartLogin(uid,AppConfig.PLATFORM_SINA);
            	}else if (mUser != null && mUser.getRegType() == 2) {
            		String uid = mUser.getUname().substring(0,mUser.getUname().indexOf("_tencent"));
            		doThreedPartLogin(uid,AppConfig.PLATFORM_TENCENT);
            	} else {
            		goLogin();
            	}
            }
        }, DELAY_TIME);
    }
    
    /**
     * Runs a LoginTask; success goes through loginSuccess, which still checks the result's error
     * code, and any task failure opens the login screen.
     */
    public void doLogin(String username,String pwd) {
    	final LoginTask task = new LoginTask(this, null,  new AsyncTaskResultListener<LoginResult>() {
            @Override
            public void onAsyncTaskSuccess(LoginResult result) {
            	loginSuccess(result);
            }

            @Override
            public void onAsyncTaskFailure(Exception e) {
            	goLogin();
            }
        });
        task.execute(task.new Params(username,pwd,true));
    }
    
    public void doThreedPartLogin(String uid,String platform) {
    	final ThreedPartLoginTask task = new ThreedPartLoginTask(this, null,  new AsyncTaskResultListener<LoginResult>() {
            @Override
            public void onAsyncTaskSuccess(LoginResult result) {
            	loginSuccess(result);
            }

            @Override
            public void onAsyncTaskFailure(Exception e) {
            	goLogin();
            }
        });
        task.execute(task.new Params(uid,platform));
    }
    
    /**
     * An error of 0 is the only success case; anything else opens the login screen without
     * touching AppContext.
     */
    public void loginSuccess(LoginResult result) {
    	if(result.getError() == 0) {
    		result.getUser().setRecommendNo(result.getRecommendNo());
        	AppContext.getInstance().setLoginUser(result.getUser());
        	// Only a baby with a positive id is stored, so an id of 0 leaves AppContext's baby
        	// untouched by this call.
        	if(result.getBaby().getId() > 0) {
            	AppContext.getInstance().setBaby(result.getBaby());
        	}
        	User user = result.getUser();
        	// The push alias is derived from the user id, e.g. id 42 gives android_alias_42, and
        	// is also the value sent to the server below.
        	String alias = "android_alias_" + user.getId();
        	JPushInterface.setAliasAndTags(this,alias,null);
        	Log.i(TAG, "设置alias成功");
        	// The server copy of the alias is only written when the user has none; the update's
        	// outcome is ignored.
        	if(user.getApp_alias() == null || "".equals(user.getApp_alias())){
        		final UpdateUserAliasTask updateAlias = new UpdateUserAliasTask(this, null,  new AsyncTaskResultListener<UpdateUserResult>() {
                    @Override
                    public void onAsyncTaskSuccess(UpdateUserResult result) {
                    }
                    @Override
                    public void onAsyncTaskFailure(Exception e) {
                    	
                    }
                });
        	
        		updateAlias.execute(updateAlias.new Params(user.getId(),alias));
        	}
        	if(AppContext.getInstance().getBaby() != null)
        	Log.i(TAG, AppContext.getInstance().getBaby().getName()+""+AppContext.getInstance().getBaby().getId());
            // The babyBirth flag, set by doSetBabyBirthAlarm, keeps the alarm from being scheduled
            // again on later logins.
            if (AppContext.getInstance().isBabyBirth() == false) {
            	Baby baby = AppContext.getInstance().getBaby();
            	if(baby != null)
            		doSetBabyBirthAlarm(baby);
        	}
        	goMain();
    	} else {
    		goLogin();
    	}
    }
    
    /**
     * Schedules a repeating broadcast to BabyBirhReceiver carrying the baby, due at 10:00 on the
     * baby's month and day. With month 3 and day 5 the target is 3-5 10:00:00 of the current year,
     * moved to the next year if that moment has already passed; it then repeats every 365 days.
     */
    public void doSetBabyBirthAlarm(Baby baby){
    	Intent intent = new Intent(this,BabyBirhReceiver.class);
		intent.putExtra(AppConfig.Extra.BABY_INFO, baby);
		// Fixed request code 100001 with FLAG_UPDATE_CURRENT: an equal intent returns the existing
		// PendingIntent with the new extras, so the new alarm replaces the old one for this baby.
		PendingIntent sender = PendingIntent.getBroadcast(this, 100001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		int month_baby = Integer.parseInt(DateUtils.toMM(baby.getBirthday()));
		int day_baby = Integer.parseInt(DateUtils.toDD(baby.getBirthday()));
		int year_baby = Integer.parseInt(DateUtils.getCurrentYear());
		String birth_baby = year_baby+"-"+month_baby+"-"+day_baby+" 10:00:00";
		if(DateUtils.toDate(birth_baby).before(new Date())){
			birth_baby = (year_baby+1)+"-"+month_baby+"-"+day_baby+" 10:00:00";;
		}
		Log.i(TAG, "宝宝生日时间："+birth_baby);
		
		 am.setRepeating(AlarmManager.RTC_WAKEUP, DateUtils.toDate(birth_baby).getTime(), AlarmManager.INTERVAL_DAY*365, sender);
     	AppContext.getInstance().setBabyBirth(true);
    }
    
    /**
     * Both exits finish this activity so back navigation does not return to the splash screen.
     */
    private void goMain() {
    	UIHelper.showMain(Welcome.this);
        finish();
    }
    
    private void goLogin() {
    	UIHelper.showLogin(Welcome.this);
    	finish();
    }
    
}
