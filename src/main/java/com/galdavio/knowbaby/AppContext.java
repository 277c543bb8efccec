/*
 * Acts as the Application subclass that holds process-wide state: the logged-in user, the current
 * baby, a birth flag and growth-standard JSON read from assets. onCreate stores the singleton and
 * builds the preference wrapper before anything reads them, so getInstance and
 * mSharePreferenceUtils are only usable after onCreate. The user and baby setters and setBabyBirth
 * write through to preferences at once, onTerminate saves the user and baby again, and logout
 * clears all three. Share and push services are configured once at startup.
 */
package com.galdavio.knowbaby;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.BabyTestStandard;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.persist.UserEntityManager;
import com.galdavio.knowbaby.util.JSONUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.droidparts.Application;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 应用程序的上下文，可以获得一些基本信息，比如用户信息、宝宝信息
 *
 */
public class AppContext extends Application {
    public static final String TAG = "AppContext";
    /**
     * 友盟社会化分享工具化
     */
    public final static UMSocialService controller = UMServiceFactory.getUMSocialService("know_baby", RequestType.SOCIAL);

    private static AppContext appContext;

    private User loginUser;

    private Baby baby;

    private String boyStandardJson;
    private String girlStandardJson;

    private boolean babyBirth;

    public static SharePreferenceUtils mSharePreferenceUtils;

    @Override
    public void onCreate() {
        Log.i(TAG, "appContext onCreate");
        super.onCreate();
        // Assigned first so that getInstance already returns this object when the crash handler
        // installed below reports an error through it.
        appContext = this;
        // Must be created before loadUserAndBabyCache, which reads the cached user and baby JSON
        // from this file.
        mSharePreferenceUtils =  new SharePreferenceUtils(this, "know_baby_info");
        // 注册App异常崩溃处理器
        Thread.setDefaultUncaughtExceptionHandler(AppException
                .getAppExceptionHandler());
        loadUserAndBabyCache();
        loadBabyTestData();
        initShare();


        MobclickAgent.onError(this);

        // mkdirs also creates any missing parent directories. Its boolean result is ignored, so
        // startup continues even if the directory cannot be made.
        File path = new File(AppConfig.PATH);
        if (!path.exists()) {
            path.mkdirs();
        }

        initJPush();
    }

    /**
     * Push is always initialised and then stopped if the stored switch is off. Because PrefKeeper
     * defaults to true, a fresh install receives pushes. At most the 3 latest notifications are
     * kept.
     */
    private void initJPush(){
        JPushInterface.setDebugMode(true);
        JPushInterface.setLatestNotifactionNumber(this, 3);
        JPushInterface.init(this);
        if (!PrefKeeper.getPushSwitch(this)) {
            JPushInterface.stopPush(this);
        }
    }

    public static AppContext getInstance(){
        return appContext;
    }

    private void initShare() {
        SocializeConfig config = new SocializeConfig();
        config.setDefaultShareLocation(false);
        // 平台设置：sina、tencent
        config.setPlatforms(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
        //添加email分享
        config.setShareMail(true);
        //添加短信分享
        config.setShareSms(true);
        controller.setGlobalConfig(config);
    }

    /**
     * An empty string, which is the preference default, skips parsing and leaves the field null.
     * Any exception, such as malformed JSON, is swallowed, so the user and baby may stay null and
     * babyBirth false.
     */
    private void loadUserAndBabyCache() {
        try {
            String jsonUser = mSharePreferenceUtils.getUserInfo();
            if (!Strings.isEmpty(jsonUser)) {
                loginUser = JSONUtils.fromJson(jsonUser, User.class);
            }
            String jsonBaby = mSharePreferenceUtils.getBabyInfo();
            if (!Strings.isEmpty(jsonBaby)) {
                baby = JSONUtils.fromJson(jsonBaby, Baby.class);

            }
            babyBirth = mSharePreferenceUtils.getBabyBirthInfo();
        } catch (Exception ignored) {
        }
    }

    /**
     * 加载婴儿发育标准数据
     */
    private void loadBabyTestData() {
        // Reads the whole asset into a buffer sized by available(). On an IOException the JSON
        // field stays null, which getBoyStandard and getGirlStandard turn into an empty list.
        try {
            InputStream is = getAssets().open("boy_standard.json");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            boyStandardJson = new String(buffer, "UTF-8");
            L.d("boy:" + boyStandardJson);
        } catch (IOException e) {
            L.e(e);
        }

        try {
            InputStream is = getAssets().open("girl_standard.json");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            girlStandardJson = new String(buffer, "UTF-8");
            L.d("girl:" + girlStandardJson);
        } catch (IOException e) {
            L.e(e);
        }
    }

    public List<BabyTestStandard> getBoyStandard() {
        // Parses the JSON on every call, so each caller gets its own new list. An empty list is
        // returned when the asset failed to load.
        return Strings.isEmpty(boyStandardJson) ? new LinkedList<BabyTestStandard>() : JSONUtils.fromJson(boyStandardJson, new TypeToken<LinkedList<BabyTestStandard>>(){});
    }

    public List<BabyTestStandard> getGirlStandard() {
        return Strings.isEmpty(girlStandardJson) ? new LinkedList<BabyTestStandard>() : JSONUtils.fromJson(girlStandardJson, new TypeToken<LinkedList<BabyTestStandard>>(){});
    }

    /**
     * 登陆用户设置
     */
    public void setLoginUser(User user) {
        this.loginUser = user;
        saveUserToSharePref();
    }

    /**
     * 获得当前登陆用户信息
     */
    public User getLoginUser() {
        return loginUser;
    }

    /**
     * 设置baby
     */
    public void setBaby(Baby baby) {
        this.baby = baby;
        saveBabyToSharePref();
    }

    /**
     * A null user is stored as an empty string instead of removing the key. Errors are swallowed,
     * so a failed save leaves the previous value in preferences.
     */
    public void saveUserToSharePref() {
        try {
            String jsonUser = "";
            if (loginUser != null) {
                jsonUser = JSONUtils.toJson(loginUser,false);
            }
            mSharePreferenceUtils.setUserInfo(jsonUser);
        }catch (Exception e){}
    }

    public void saveBabyToSharePref() {
        try {
            String jsonBaby = "";
            if (baby != null) {
                jsonBaby = JSONUtils.toJson(baby,false);
            }
            mSharePreferenceUtils.setBabyInfo(jsonBaby);
        }catch (Exception e){}
    }

    public Baby getBaby() {
        return baby;
    }

    public boolean isBabyBirth(){
        return babyBirth;
    }

    public void setBabyBirth(boolean babyBirth){
        this.babyBirth = babyBirth;
        mSharePreferenceUtils.setBabyBirthInfo(babyBirth);
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogined() {
        // Depends only on the in-memory user. It is true after startup only if the cached JSON
        // parsed successfully.
        return loginUser != null;
    }

    /**
     * 用户注销
     */
    public void logout() {
        // Clears the user, the baby and the birthday-alarm flag in memory and in preferences
        // first, so the next account's login sets its own baby's alarm, then deletes the stored
        // user records.
        setLoginUser(null);
        setBaby(null);
        setBabyBirth(false);
        UserEntityManager userManager = new UserEntityManager(this);
        userManager.delete().execute();
    }

    /**
     * 设置用户积分
     */
    public void setIntegral(int integral) {
    	// Changes only the in-memory user. The new value reaches preferences only through a later
    	// saveUserToSharePref, setLoginUser or onTerminate.
    	loginUser.setIntegral(integral);
    }

    /**
     * 获取用户积分，未登录时为0
     */
    public int getIntegral(){
    	return loginUser != null ? loginUser.getIntegral() : 0;
    }

    /**
     * 判断是否为邮箱地址
     */
    public static boolean isEmail(String email) {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Saves the baby and user one more time, so values changed only in memory, such as the
        // integral, are persisted.
        saveBabyToSharePref();
        saveUserToSharePref();
    }
}
