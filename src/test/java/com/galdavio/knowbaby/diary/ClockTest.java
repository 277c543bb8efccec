/*
 * Drives the reminder screens through Robolectric. Each test logs in, opens Clock through Tools,
 * and walks AddAlert or AlarmAlert by clicking their views and passing result intents back by
 * hand. Saved reminders are read through AlertEntityManager and pending alarms through the shadow
 * AlarmManager, so every test checks both the database side and the alarm side. fill drives the
 * AddAlert form without delivering its result, while add also hands that result to Clock. Tests of
 * refused input therefore use fill, and tests of saved reminders use add.
 */
package com.galdavio.knowbaby.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Alert;
import com.galdavio.knowbaby.persist.AlertEntityManager;
import com.galdavio.knowbaby.ui.AddAlert;
import com.galdavio.knowbaby.ui.AlarmAlert;
import com.galdavio.knowbaby.ui.Clock;
import com.galdavio.knowbaby.ui.Tools;
import com.galdavio.knowbaby.util.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Reminders: the list, adding one (stored and scheduled), deleting one, and one going off. */
public class ClockTest extends AppTestBase {

    /** Tools' 宝宝生物钟, as the app opens it. */
    private static Clock openClock() throws Exception {
        // Logging in comes before Tools is built, so the screens it opens run for a logged-in
        // user.
        logIn(true);
        Tools tools = Robolectric.buildActivity(Tools.class).setup().get();
        // The click only records Clock's start intent. next() takes that intent and start builds
        // Clock from it, so the test follows the same route as a tap in the app.
        tools.findViewById(R.id.tools_3).performClick();
        return start(Clock.class, next());
    }

    /** Clock's add button, then AddAlert filled in (the date only when given) and confirmed. */
    private static AddAlert fill(Clock clock, int repeat, Calendar when, int type, String msg) {
        // The add button starts AddAlert for a result. AddAlert is built from the recorded intent,
        // so its getIntent later matches the request Clock sent.
        clock.findViewById(R.id.imgview_navbar_add).performClick();
        AddAlert add = Robolectric.buildActivity(AddAlert.class,
                shadowOf(clock).getNextStartedActivityForResult().intent).setup().get();
        ((Spinner) add.findViewById(R.id.spn_repeat)).setSelection(repeat);
        // Repeat index 0 is the one-off kind (listed as "(即时提醒)"), which needs a date. Other kinds
        // only need a time, so the date dialog is skipped for them.
        if (repeat == 0) {
            add.findViewById(R.id.txt_date).performClick();
            // The picker is taken as the newest dialog, so it must be read right after the click,
            // before anything else opens a dialog.
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the dialog's queued work run before the time dialog is opened.
            idleFor(0);
        }
        add.findViewById(R.id.txt_time).performClick();
        // The time dialog opens for every repeat kind, including daily ones.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        ((Spinner) add.findViewById(R.id.spn_alertType)).setSelection(type);
        type(add, R.id.edt_msg, msg);
        // Confirm validates the form. On refused input AddAlert stays open and shows a toast,
        // which is why fill returns the activity itself rather than its result.
        add.findViewById(R.id.btn_confirm).performClick();
        return add;
    }

    /** {@link #fill}, then its result handed back to Clock. */
    private static Alert add(Clock clock, int repeat, Calendar when, int type, String msg) {
        AddAlert add = fill(clock, repeat, when, type, msg);
        // A refused form would fail here, so add is only for input that AddAlert accepts.
        assertTrue(add.isFinishing());
        Intent result = shadowOf(add).getResultIntent();
        // Clock only learns of the new reminder through this result. AddAlert's own starting
        // intent is passed back so Clock can match its request.
        shadowOf(clock).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), result);
        // "add.alert" carries the reminder as saved, including any time AddAlert changed. Tests
        // compare that time with what was asked for.
        return (Alert) result.getSerializableExtra("add.alert");
    }

    /**
     * Today moved by daysAhead, with hour and minute set; for example at(2, 7, 30) is two days
     * from now at 07:30. Seconds and milliseconds keep the current clock's values, so times are
     * compared to the minute through DateUtils.toYYYYMMDDHHMM.
     */
    private static Calendar at(int daysAhead, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /**
     * Pending alarms set by the app can be listed and fired from this shadow.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The row is built straight from the adapter, so the list need not be laid out. Rows here
     * count from 0, with no header.
     */
    private static View row(Clock clock, int i) {
        ListView list = (ListView) clock.findViewById(R.id.listview);
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void addedRemindersAreStoredListedInTimeOrderAndScheduled() throws Exception {
        Clock clock = openClock();
        // The empty view shows until a reminder exists.
        assertEquals(View.VISIBLE, clock.findViewById(R.id.empty_view).getVisibility());
        // A one-off two days ahead at 07:30 with type index 4, then a daily one today at 08:00
        // with type index 2.
        Alert once = add(clock, 0, at(2, 7, 30), 4, "量体温");
        Alert daily = add(clock, 1, at(0, 8, 0), 2, "打疫苗了");

        // A fresh manager reads storage directly, independent of what Clock shows.
        List<Alert> stored = new AlertEntityManager(clock).readAll(new AlertEntityManager(clock).select());
        assertEquals(2, stored.size());
        assertEquals(View.GONE, clock.findViewById(R.id.empty_view).getVisibility());
        // Row 0 is the daily reminder even though it was added second. It fires today or tomorrow
        // at 08:00, before the one-off two days ahead, so the list is in time order.
        View first = row(clock, 0);
        assertEquals("时间：" + DateUtils.toYYYYMMDDHHMM(daily.getTime()), text(first, R.id.txt_time));
        assertEquals("(每日提醒)", text(first, R.id.txt_type));
        assertEquals("类型：打疫苗", text(first, R.id.txt_alertType));
        assertEquals("提醒信息：打疫苗了", text(first, R.id.txt_msg));
        // Row 1 is the one-off, labelled differently from the daily one.
        assertEquals("(即时提醒)", text(row(clock, 1), R.id.txt_type));

        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // Two reminders give two alarms, one each.
        assertEquals(2, scheduled.size());
        for (ScheduledAlarm a : scheduled) {
            // Each alarm's PendingIntent carries its reminder under "alarm_alert", so alarms are
            // matched to reminders without relying on their order.
            Alert alert = (Alert) shadowOf(a.operation).getSavedIntent().getSerializableExtra("alarm_alert");
            assertEquals(AlarmManager.RTC_WAKEUP, a.type);
            assertEquals(alert.getTime(), a.triggerAtTime);
            // A daily reminder (type 1) repeats every INTERVAL_DAY; the one-off has interval 0.
            assertEquals(alert.getType() == 1 ? AlarmManager.INTERVAL_DAY : 0, a.interval);
        }
        // The one-off keeps the requested time to the minute.
        assertEquals(DateUtils.toYYYYMMDDHHMM(at(2, 7, 30).getTimeInMillis()), DateUtils.toYYYYMMDDHHMM(once.getTime()));
    }

    /**
     * A fresh manager, reading every stored reminder.
     */
    private static List<Alert> stored(Clock clock) {
        AlertEntityManager alerts = new AlertEntityManager(clock);
        return alerts.readAll(alerts.select());
    }

    @Test
    public void addAlertChecksTimeAndMessageAndMovesAPassedDailyTimeToTomorrow() throws Exception {
        Clock clock = openClock();
        // A one-off dated yesterday at 09:00 is refused with a toast, and AddAlert stays open.
        assertFalse(fill(clock, 0, at(-1, 9, 0), 0, "过去的").isFinishing());
        assertEquals("设置的时间必须大于当前时间。", ShadowToast.getTextOfLatestToast());
        // An empty message is refused even with a valid daily time.
        assertFalse(fill(clock, 1, at(0, 9, 0), 0, "").isFinishing());
        assertEquals("请输入提醒信息", ShadowToast.getTextOfLatestToast());

        // A daily reminder at 00:00 today has already passed when saved, so it is stored for 00:00
        // tomorrow.
        Alert midnight = add(clock, 1, at(0, 0, 0), 1, "换尿布");
        assertEquals(DateUtils.toYYYYMMDDHHMM(at(1, 0, 0).getTimeInMillis()), DateUtils.toYYYYMMDDHHMM(midnight.getTime()));

        // The cancel path is walked by hand, since fill always presses confirm.
        clock.findViewById(R.id.imgview_navbar_add).performClick();
        Intent open = shadowOf(clock).getNextStartedActivityForResult().intent;
        AddAlert add = Robolectric.buildActivity(AddAlert.class, open).setup().get();
        add.findViewById(R.id.btn_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        // The counts show that only the midnight reminder was stored and scheduled. Neither the
        // refused forms nor the cancelled one added anything.
        shadowOf(clock).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(1, stored(clock).size());
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void longPressDeletesTheReminderAndCancelsItsAlarm() throws Exception {
        Clock clock = openClock();
        add(clock, 0, at(1, 9, 0), 0, "喂奶");
        ListView list = (ListView) clock.findViewById(R.id.listview);
        // The long-click listener is called directly with row 0's view, position 0 and id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row(clock, 0), 0, 0);
        // The confirmation dialog quotes the reminder's message. Answering yes deletes it.
        answer("\"喂奶\"\n将被删除！", true);
        // Deleting cancels the alarm as well as removing the record, and the empty view returns.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(stored(clock).isEmpty());
        assertEquals(View.VISIBLE, clock.findViewById(R.id.empty_view).getVisibility());
    }

    private static MediaPlayer player(AlarmAlert alert) {
        // AlarmAlert's private mPlayer is read by reflection.
        return ReflectionHelpers.getField(alert, "mPlayer");
    }

    @Test
    public void reminderGoesOffShowsAlarmAlertWhichOpensClock() throws Exception {
        Clock clock = openClock();
        add(clock, 0, at(1, 9, 0), 0, "该喂奶了");
        // Sending the alarm's PendingIntent does what the system does at trigger time. idleFor
        // then lets the resulting start of AlarmAlert happen.
        alarms().getScheduledAlarms().get(0).operation.send();
        idleFor(0);
        Intent open = next(AlarmAlert.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The device's usual ringer setting (the alarm stream among those silenced) still rings on the alarm stream.
        Settings.System.putInt(clock.getContentResolver(), Settings.System.MODE_RINGER_STREAMS_AFFECTED,
                (1 << AudioManager.STREAM_RING) | (1 << AudioManager.STREAM_NOTIFICATION) | (1 << AudioManager.STREAM_ALARM));
        AlarmAlert ring = start(AlarmAlert.class, open);
        // The player is set to the alarm stream, which the ringer setting above leaves audible.
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(player(ring)).getTheAudioStreamType());
        assertEquals(clock.getString(R.string.app_name), text(ShadowDialog.getLatestDialog(), R.id.txt_title));
        // Answering the dialog ends the alarm. The activity finishes and opens Clock with
        // ACTION_VIEW.
        answer("该喂奶了", true);
        assertTrue(ring.isFinishing());
        assertEquals(Intent.ACTION_VIEW, next(Clock.class).getAction());

        // Its close icon ends the alarm too, rather than leaving it ringing behind no window.
        AlarmAlert again = start(AlarmAlert.class, open);
        // The close icon is found on the newest dialog, the one this second AlarmAlert showed.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgview_close).performClick();
        idleFor(0);
        assertTrue(again.isFinishing());

        // A turned screen is built anew: the old one's player is released, the new one has its own.
        ActivityController<AlarmAlert> turned = Robolectric.buildActivity(AlarmAlert.class, open).setup();
        // The first instance's player is kept so its state can be checked after recreate.
        MediaPlayer old = player(turned.get());
        turned.recreate();
        // END is the state a MediaPlayer enters once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertTrue(player(turned.get()) != null && player(turned.get()) != old);
    }
}
