/*
 * Tests the BabyInfo form and the BabyBirhReceiver alarm against the backend Store. Registration
 * stores the typed baby, makes it the app's baby and schedules a repeating alarm whose Intent
 * carries the Baby as the baby_info extra. Editing refills the form from the app's baby and keeps
 * the birthday locked. birthdayAlarm sends that Intent as AlarmManager would and reads back the
 * notification text. The receiver awards the points only on the birth month and day, and only once
 * per year. Every refusal must leave the stored baby, the app's baby and the ledger untouched.
 */
package com.galdavio.knowbaby.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.receiver.BabyBirhReceiver;
import com.galdavio.knowbaby.ui.BabyInfo;
import com.galdavio.knowbaby.util.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Rec;
import backend.Store;

/** BabyInfo registers or edits the baby; the yearly birthday alarm gives the birthday points. */
public class BabyInfoTest extends BabyTestBase {

    /** Picks the birth date with the date button's dialog. */
    private static void pickDay(BabyInfo s, Calendar born) {
        // Calendar months are zero-based, and DatePickerDialog.updateDate takes the same
        // zero-based month, so the fields pass straight through.
        s.findViewById(R.id.bt_day).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        day.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button only posts the date listener; running the looper applies the date
        // before the next step.
        idleFor(0);
    }

    @Test
    public void registerStoresTheBabyAndSchedulesTheBirthdayAlarm() throws Exception {
        User user = logIn(false);
        // setup() runs create, start and resume, so the form is filled as a user would see it.
        BabyInfo screen = Robolectric.buildActivity(BabyInfo.class).setup().get();
        type(screen, R.id.edt_name, "团团");
        Calendar born = Calendar.getInstance();
        // The date is 400 days back, so it lies in the past and is not today's date, which the
        // refusal test shows is rejected as a birthday.
        born.add(Calendar.DAY_OF_MONTH, -400);
        pickDay(screen, born);
        screen.findViewById(R.id.bt_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picked time of 08:30 becomes the time part of the stored birthday.
        time.updateTime(8, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        select(screen, R.id.sp_sex, 1);
        select(screen, R.id.sp_province, 4); // 广东省
        // A city with no counties makes the form store -1 as the county.
        select(screen, R.id.spn_city, 2); // 东莞市, which has no counties
        type(screen, R.id.ed_address, "市妇幼保健院");
        type(screen, R.id.ed_doc_name, "李医生");
        screen.findViewById(R.id.btn_submit).performClick();
        // The save goes to the backend asynchronously, and the screen closes only on success.
        waitUntil(screen::isFinishing);

        assertEquals("宝宝信息添加成功", ShadowToast.getTextOfLatestToast());
        // The expected value is built from the same Calendar, so it matches whatever day the test
        // runs.
        String birthday = new SimpleDateFormat("yyyy-MM-dd").format(born.getTime()) + " 08:30:00";
        Rec stored = Store.babyOf(user.getId());
        assertHolds(stored, "name", "团团", "birthday", birthday, "sex", 1, "birthProvince", "440000",
                "birthCity", "441900", "birthCounty", "-1", "birthHospital", "市妇幼保健院", "birthDoctor", "李医生");
        assertEquals(stored.i("id"), AppContext.getInstance().getBaby().getId());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats every 365 days.
        assertEquals(AlarmManager.INTERVAL_DAY * 365, alarm.getIntervalMs());
        // The trigger falls on the birth month and day at 10:00, independent of the 08:30 birth
        // time.
        assertEquals(new SimpleDateFormat("MM-dd").format(born.getTime()) + " 10:00",
                new SimpleDateFormat("MM-dd HH:mm").format(new Date(alarm.getTriggerAtMs())));
        // The trigger must lie ahead and within 366 days, so it is the next occurrence rather than
        // the birth date itself, which was 400 days ago.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead < AlarmManager.INTERVAL_DAY * 366);
        assertEquals(BabyBirhReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(AppContext.getInstance().isBabyBirth());

        // A second account registers its baby in the same app: the alarm now names that baby.
        AppContext.getInstance().logout();
        // logIn(false) gives a second account without a baby, so BabyInfo registers a new one.
        logIn(false);
        BabyInfo second = Robolectric.buildActivity(BabyInfo.class).setup().get();
        type(second, R.id.edt_name, "乐乐");
        pickDay(second, born);
        second.findViewById(R.id.btn_submit).performClick();
        waitUntil(second::isFinishing);
        alarm = shadowOf((AlarmManager) second.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The next scheduled alarm carries the second baby in its extra, so registering again
        // points the yearly alarm at the newest baby.
        assertEquals("乐乐", ((Baby) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("baby_info")).getName());
    }

    @Test
    public void editFillsTheFormAndKeepsTheBirthday() throws Exception {
        Rec stored = bornInNingbo(logIn(true));
        String birthday = stored.s("birthday");
        BabyInfo screen = Robolectric.buildActivity(BabyInfo.class).setup().get();
        // The form is filled from AppContext's baby after setup; idling lets the spinner
        // selections settle before they are read.
        idleFor(0);
        Button day = (Button) screen.findViewById(R.id.bt_day);
        assertEquals("小宝", text(screen, R.id.edt_name));
        assertEquals(birthday.split(" ")[0], day.getText().toString());
        // The date button is disabled in edit mode, which is why the birthday survives the save.
        assertFalse(day.isEnabled());
        assertEquals("宁波妇儿医院", text(screen, R.id.ed_address));
        assertEquals("男", ((Spinner) screen.findViewById(R.id.sp_sex)).getSelectedItem());
        assertEquals("浙江省", ((Spinner) screen.findViewById(R.id.sp_province)).getSelectedItem());
        assertEquals("宁波市", ((Spinner) screen.findViewById(R.id.spn_city)).getSelectedItem());
        assertEquals("江北区", ((Spinner) screen.findViewById(R.id.spn_country)).getSelectedItem());
        // Another province starts from its first city and county; the stored one shows its own again.
        select(screen, R.id.sp_province, 4);
        // Position 4 shows another province's first city and county; returning to position 3
        // restores the stored city and county, not the first entries.
        assertEquals("广州市 荔湾区", area(screen));
        select(screen, R.id.sp_province, 3);
        assertEquals("宁波市 江北区", area(screen));

        type(screen, R.id.edt_name, "小宝贝");
        type(screen, R.id.ed_doc_name, "王医生");
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("宝宝信息更新成功", ShadowToast.getTextOfLatestToast());
        // Name and doctor change, while the birthday and the county code picked earlier are stored
        // unchanged.
        assertHolds(stored, "name", "小宝贝", "birthDoctor", "王医生", "birthday", birthday, "birthCounty", "330205");
        assertEquals("小宝贝", AppContext.getInstance().getBaby().getName());
        assertEquals(birthday, AppContext.getInstance().getBaby().getBirthday());
    }

    /** Fires the birthday alarm as AlarmManager would and returns the notification's text. */
    private static String birthdayAlarm(Baby baby) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first lets the wait below see only the notification this broadcast posts.
        nm.cancelAll();
        // An explicit Intent with the baby extra is what the scheduled PendingIntent delivers.
        app.sendBroadcast(new Intent(app, BabyBirhReceiver.class).putExtra("baby_info", baby));
        // The receiver posts the notification only after its backend call, so the test polls for
        // it.
        waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void birthdayAlarmGivesThePointsOnceAYear() throws Exception {
        User user = logIn(true);
        Calendar born = Calendar.getInstance();
        // Exactly one year back at 09:00 puts today's month and day in the birthday, so the
        // receiver treats today as the birthday.
        born.add(Calendar.YEAR, -1);
        Store.babyOf(user.getId()).put("birthday", new SimpleDateFormat("yyyy-MM-dd 09:00:00").format(born.getTime()));
        Baby baby = AppContext.getInstance().getBaby();
        assertEquals("今天是小宝的生日，祝宝宝生日快乐！系统赠送您50积分", birthdayAlarm(baby));
        // The first alarm credits 50 points and one ledger row; the second alarm in the same year
        // only says the points were given, and the integral stays at 50.
        assertEquals(50, Store.user(user.getId()).i("integral"));
        assertEquals("宝宝生日赠送积分", Store.find(Store.LEDGER, "userId", user.getId()).s("remark"));
        assertEquals("今天是小宝的生日，祝宝宝生日快乐！今年的生日积分已赠送", birthdayAlarm(baby));
        assertEquals(50, Store.user(user.getId()).i("integral"));
    }

    @Test
    public void refusalsLeaveTheBabyAndPointsAlone() throws Exception {
        // A name is required.
        User user = logIn(false);
        BabyInfo screen = Robolectric.buildActivity(BabyInfo.class).setup().get();
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写宝宝姓名", ShadowToast.getTextOfLatestToast());
        // So is a birth date: the current time is no birthday.
        type(screen, R.id.edt_name, "老二");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写宝宝生日", ShadowToast.getTextOfLatestToast());
        // One baby per user: a second one is refused and the screen stays open.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DAY_OF_MONTH, -800);
        pickDay(screen, born);
        // A baby inserted straight into the Store makes the form's submit break the
        // one-baby-per-user rule on the server side.
        Store.insert(Store.BABIES, Rec.of("userId", user.getId(), "name", "老大",
                "birthday", new SimpleDateFormat("yyyy-MM-dd 05:06:07").format(born.getTime())));
        screen.findViewById(R.id.btn_submit).performClick();
        // The refusal comes from the backend, so the test waits for its toast.
        waitUntil(() -> "宝宝信息添加失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(AppContext.getInstance().getBaby());
        assertEquals(1, Store.where(Store.BABIES, b -> b.i("userId") == user.getId()).size());
        // No points on a day that is not the birthday.
        Baby first = JSONUtils.fromJson(Store.GSON.toJson(Store.babyOf(user.getId())), Baby.class);
        // 800 days is two years plus about 70 days, so the birth month and day differ from today's
        // and no points are credited.
        assertEquals("今天是老大的生日，祝宝宝生日快乐！今天不是宝宝的生日", birthdayAlarm(first));
        assertNull(Store.find(Store.LEDGER, "userId", user.getId()));
    }
}
