/*
 * Tests the login flow end to end against the backend server. It covers Welcome logging in a
 * stored account or falling back to Login, the Login screen's checks and messages, the weibo
 * icons, and the exit dialogs on back. Each test builds its own accounts with signUp. It reads the
 * stored UserBean row, the backend's store, the push alias and the scheduled alarm to see what a
 * login left behind.
 */
package com.galdavio.knowbaby.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.LoginResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.bean.UserBean;
import com.galdavio.knowbaby.persist.UserEntityManager;
import com.galdavio.knowbaby.receiver.BabyBirhReceiver;
import com.galdavio.knowbaby.ui.Login;
import com.galdavio.knowbaby.ui.Main;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import backend.Rec;
import backend.Store;

/** Auto-login at start, logging in by name or weibo, and leaving the app. */
public class LoginTest extends AccountBase {

    private static UserEntityManager users() {
        // Builds a new manager per call, always over the same application database.
        return new UserEntityManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void welcomeLogsInStoredWeiboAccount() throws Exception {
        // A stored row with id 0, no password and regType 2, with no such user on the backend yet.
        // Welcome must log in with it, after which the backend holds a user of that name and type
        // whose id the app takes.
        users().create(new UserBean(0, "tx9_tencent", "", 2));
        assertEquals(Main.class.getName(), startWelcome().getComponent().getClassName());
        Rec user = Store.find(Store.USERS, "uname", "tx9_tencent");
        assertEquals(2, user.i("regType"));
        assertEquals(user.i("id"), AppContext.getInstance().getLoginUser().getId());
    }

    @Test
    public void welcomeOpensLoginWhenStoredAccountFails() throws Exception {
        LoginResult account = signUp(false);
        // The backend's password no longer matches the stored row, so the automatic login fails.
        Store.user(account.getUser().getId()).put("password", "changed elsewhere");
        assertEquals(Login.class.getName(), startWelcome().getComponent().getClassName());
        assertFalse(AppContext.getInstance().isLogined());
    }

    @Test
    public void loginStoresAccountSetsAliasAndBirthdayAlarm() throws Exception {
        User user = signUp(true).getUser();
        // Emptied so the row read below can only come from the screen's login.
        users().delete().execute();
        Login login = logInOnScreen(user.getUname(), PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        // Login finishes itself once it has opened Main.
        assertTrue(login.isFinishing());

        assertEquals(user.getId(), AppContext.getInstance().getLoginUser().getId());
        assertEquals("小宝", AppContext.getInstance().getBaby().getName());
        UserBean stored = users().readFirst(users().select());
        assertEquals(user.getUname(), stored.getUname());
        assertEquals(user.getPassword(), stored.getPassword());
        String alias = "android_alias_" + user.getId();
        // The alias is set on the device at once. The backend gets it later from background work,
        // hence the wait.
        assertEquals(alias, JPushInterface.getAlias(app));
        waitUntil(() -> alias.equals(Store.user(user.getId()).s("app_alias")));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The birthday alarm fires at hour 10, repeats every 365 days and carries the baby to
        // BabyBirhReceiver.
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY * 365, alarm.getIntervalMs());
        Intent birthday = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BabyBirhReceiver.class.getName(), birthday.getComponent().getClassName());
        assertEquals("小宝", ((Baby) birthday.getSerializableExtra("baby_info")).getName());
        assertTrue(AppContext.getInstance().isBabyBirth());

        // After a logout the next account's login sets the alarm for its own baby.
        AppContext.getInstance().logout();
        User next = signUp(true).getUser();
        // Renamed on the backend after signUp, so the name on the new alarm can only come from
        // this login's reply.
        Store.babyOf(next.getId()).put("name", "乐乐");
        logInOnScreen(next.getUname(), PASSWORD);
        alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals("乐乐", ((Baby) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("baby_info")).getName());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        User user = signUp(false).getUser();
        Login login = start(Login.class);
        // Each click meets the next check in turn: empty name, empty password, wrong password,
        // disabled account, unknown name. toast waits for each message.
        click(login, R.id.btn_login);
        toast("请输入用户名");
        type(login, R.id.edt_uname, user.getUname());
        click(login, R.id.btn_login);
        toast("请输入密码");
        type(login, R.id.edt_password, "wrong");
        click(login, R.id.btn_login);
        toast("密码错误");
        type(login, R.id.edt_password, PASSWORD);
        // With the right password, only the disabled flag stands in the way.
        Store.user(user.getId()).put("disable", true);
        click(login, R.id.btn_login);
        toast("该帐号已被禁用");
        type(login, R.id.edt_uname, "nobody@example.com");
        click(login, R.id.btn_login);
        toast("用户名不存在");
        // None of the refused logins started a screen or logged the app in.
        assertNull(next());
        assertFalse(AppContext.getInstance().isLogined());
    }

    @Test
    public void weiboIconsLogInOnlyWhenSignInAuthorizes() throws Exception {
        Login login = start(Login.class);
        click(login, R.id.imgview_txweibo);
        // Runs what the click posted. Without an authorized uid, the txweibo icon opens nothing.
        idleFor(0);
        assertNull(next());

        // With this property set, the weibo icon's sign-in authorizes as sw1 and the app logs in
        // as sw1_sina.
        System.setProperty("umeng.uid.sina", "sw1");
        try {
            click(login, R.id.imgview_weibo);
            assertEquals(Main.class.getName(), awaitNext().getComponent().getClassName());
        } finally {
            // Cleared even on failure, so later tests see no authorization.
            System.clearProperty("umeng.uid.sina");
        }
        toast("授权成功");
        assertEquals(1, Store.find(Store.USERS, "uname", "sw1_sina").i("regType"));
        assertEquals("sw1_sina", users().readFirst(users().select()).getUname());
        assertEquals("sw1_sina", AppContext.getInstance().getLoginUser().getUname());
    }

    @Test
    public void backAsksThenClosesEveryScreen() throws Exception {
        Login login = start(Login.class);
        login.onBackPressed();
        // Cancel keeps the screen open; OK finishes it.
        answer("确定退出程序吗?", false);
        assertFalse(login.isFinishing());
        login.onBackPressed();
        answer("确定退出程序吗?", true);
        assertTrue(login.isFinishing());

        logIn(false);
        Main main = start(Main.class);
        main.findViewById(R.id.rb_tab5).performClick();
        // From another tab, back returns to the first tab without asking.
        main.onBackPressed();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_tab1)).isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.onBackPressed();
        answer("确定退出程序吗?", true);
        assertTrue(main.isFinishing());
        // Finishing Main also finishes its embedded tab activities.
        assertTrue(main.getLocalActivityManager().getActivity("tab5").isFinishing());
    }
}
