/*
 * Checks the nursing timer screen, which holds a left and a right timer and saves each finished
 * run, and the history list of one day's runs with their durations. openTimer marks the window
 * visible so the on-screen clock ticks under Robolectric's controlled time. run clicks start,
 * advances that clock, sleeps past a wall-clock second, then clicks stop. suckles returns the
 * logged-in baby's stored rows, which each test checks against the screens.
 */
package com.galdavio.knowbaby.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.ui.SuckleList;
import com.galdavio.knowbaby.ui.Time;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Nursing timer (Time: a left and a right Timer) and nursing history (SuckleList by day). */
public class NursingTest extends ToolsTestBase {

    private static List<Rec> suckles() {
        int baby = AppContext.getInstance().getBaby().getId();
        return Store.where("suckles", s -> s.i("babyId") == baby);
    }

    /**
     * Looks the id up inside one timer block, since both timers use the same child ids.
     */
    private static String text(Time time, int timer, int id) {
        return text(time.findViewById(timer), id);
    }

    /** The timer screen, its window shown (Robolectric leaves it hidden, so a Chronometer would not tick). */
    private static Time openTimer() {
        Time time = Robolectric.buildActivity(Time.class).setup().get();
        time.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return time;
    }

    /** Runs the timer about 65 s on the screen's clock (and a second on the wall clock the times come from). */
    private static void run(Time time, int timer) throws Exception {
        TextView button = (TextView) time.findViewById(timer).findViewById(R.id.btn_start);
        button.performClick();
        // While running, the start button reads as the finish label.
        assertEquals("完成", button.getText().toString());
        // 65 s of looper time moves the minute field to 01. The sleep is needed because the saved
        // start and end times come from the wall clock, which idleFor does not move.
        idleFor(65000);
        Thread.sleep(1100);
        assertEquals("01", text(time, timer, R.id.txt_minute));
        button.performClick();
    }

    @Test
    public void eachTimerSavesItsSideFromStartToStop() throws Exception {
        logIn(true);
        Time time = openTimer();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Each pair is a timer view and the suckleFlag it must save: 0 for left, 1 for right.
        int[][] timers = {{R.id.timer_left, 0}, {R.id.timer_right, 1}};
        for (int[] timer : timers) {
            int before = suckles().size();
            run(time, timer[0]);
            // A saved run adds one row and resets that timer's minutes to 00.
            waitUntil(() -> suckles().size() == before + 1 && "00".equals(text(time, timer[0], R.id.txt_minute)));
            Rec saved = suckles().get(before);
            assertEquals(timer[1], saved.i("suckleFlag"));
            // The end is after the start only because run slept past a wall-clock second.
            assertTrue(f.parse(saved.s("suckleEndTime")).after(f.parse(saved.s("suckleStartTime"))));
        }
    }

    @Test
    public void aTimerTheServerRefusesKeepsItsTime() throws Exception {
        logIn(true);
        // Removing the baby's row makes the server refuse the save with the no-baby toast.
        Store.table(Store.BABIES).remove(Store.find(Store.BABIES, "id", AppContext.getInstance().getBaby().getId()));
        Time time = openTimer();
        run(time, R.id.timer_left);
        waitUntil(() -> "宝宝不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save leaves the timer at 01 instead of resetting it.
        assertEquals("01", text(time, R.id.timer_left, R.id.txt_minute));
    }

    @Test
    public void theHistoryShowsTheChosenDaysDurationsAndDeletesOnLongPress() throws Exception {
        logIn(true);
        int baby = AppContext.getInstance().getBaby().getId();
        Calendar day = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // day is moved back one day and reused below to pick that date in the picker.
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // Today's left run lasts 12 min 30 s and yesterday's right run 5 min 10 s. Rows show
        // createTime to the minute, the side, and the duration.
        Store.insert("suckles", Rec.of("babyId", baby, "suckleFlag", 0, "suckleStartTime", today + " 00:10:00",
                "suckleEndTime", today + " 00:22:30", "createTime", today + " 00:22:30"));
        Store.insert("suckles", Rec.of("babyId", baby, "suckleFlag", 1, "suckleStartTime", yesterday + " 21:00:00",
                "suckleEndTime", yesterday + " 21:05:10", "createTime", yesterday + " 21:05:10"));

        Time time = openTimer();
        time.findViewById(R.id.imgview_navbar_record).performClick();
        SuckleList history = start(SuckleList.class, next());
        PullToRefreshListView list = pullToRefreshList(history);
        // The list opens on today, so only today's run shows.
        waitUntil(() -> rows(list).size() == 1);
        assertEquals(today + " 00:22 左边哺乳用时 12分30秒", rows(list).get(0));

        history.findViewById(R.id.date_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog.updateDate takes.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).contains("右边"));
        assertEquals(yesterday + " 21:05 右边哺乳用时 5分10秒", rows(list).get(0));
        // The day label shows the picked day of month.
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "日", ((TextView) history.findViewById(R.id.dayOfMonth)).getText());

        longPressAndConfirm(list, 1);
        waitUntil(() -> rows(list).isEmpty());
        // The delete removes the store row for that day, not just the list row.
        assertTrue(Store.where("suckles", s -> s.s("createTime").startsWith(yesterday) && s.i("babyId") == baby).isEmpty());
    }

    @Test
    public void historyPagingSurvivesFailedLoadsAndThePastTheEndPull() throws Exception {
        logIn(true);
        int baby = AppContext.getInstance().getBaby().getId();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // 21 runs today, ending at minutes 10 through 30, fill one page of 20 plus one row on the
        // next.
        for (int i = 10; i <= 30; i++) {
            Store.insert("suckles", Rec.of("babyId", baby, "suckleFlag", 0, "suckleStartTime", today + " 00:00:00",
                    "suckleEndTime", today + " 00:" + i + ":00", "createTime", today + " 00:" + i + ":00"));
        }
        // The first load fails: a pull-up's page still shows.
        BackendServer.failNext("suckle_list");
        SuckleList history = Robolectric.buildActivity(SuckleList.class).setup().get();
        PullToRefreshListView list = pullToRefreshList(history);
        waitUntil(() -> !list.isRefreshing() && ShadowToast.getTextOfLatestToast() != null);
        // The 1 is the number of rows on the page after the first twenty.
        pullsAfterFailedLoad(list, "suckle_list", 1, () -> rows(list).size());
        // Past the last page the rows stay deletable.
        pull(list, true);
        waitUntil(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));
        // Position 21 is the last row once both pages are shown. Deleting it after the
        // past-the-end pull must still work.
        longPressAndConfirm(list, 21);
        waitUntil(() -> rows(list).size() == 20);
        assertEquals(20, suckles().size());
    }
}
