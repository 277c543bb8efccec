/*
 * Drives the points screens through real activities under Robolectric, then checks two balances:
 * the one stored in Store with its ledger, and the one cached on the logged-in user in AppContext.
 * A scan is simulated in one of two ways: by returning a result intent to the screen that asked
 * for it, or, once, by feeding a generated QR frame to the shadow camera. A server reply mostly
 * shows up as a toast, so most steps poll with waitUntil until the expected text appears. The
 * lottery steps also control when the reply may arrive relative to the wheel animation.
 */
package com.galdavio.knowbaby.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.ui.ConvertItem;
import com.galdavio.knowbaby.ui.Home;
import com.galdavio.knowbaby.ui.Integral;
import com.galdavio.knowbaby.ui.IntegralLog;
import com.galdavio.knowbaby.ui.InviteFriends;
import com.galdavio.knowbaby.ui.Lottery;
import com.galdavio.knowbaby.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

/** Points: the hub, scanning codes, the exchange reminder, the lottery, the log and invitations. */
public class PointsTest extends AppTestBase {

    /**
     * Reads the balance from the stored user record, not from the cached User, so a test can check
     * that a step updated both.
     */
    static int points(User user) {
        return Store.user(user.getId()).i("integral");
    }

    /**
     * Every ledger record of the user, in store order; tests index it by position, e.g. in the
     * lottery test entry 0 is the seeded 30 and entry 1 the charge.
     */
    static List<Rec> ledger(User user) {
        return Store.where(Store.LEDGER, l -> l.i("userId") == user.getId());
    }

    /** The text of the latest toast drawn with the points toast layouts, else null. */
    static String pointsToast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when there is no toast, when it has no custom view, or when that view lacks
        // txt_integral; a plain text toast therefore yields null, which is why the malformed-code
        // check reads getTextOfLatestToast instead.
        View v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.txt_integral);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Taps the scan tile and hands the scanned text back, as the scanner does. */
    static void scan(Activity a, int tile, String text) {
        a.findViewById(tile).performClick();
        // Only the next activity started for result is checked, so the tile must launch the
        // capture screen before anything else is started for result.
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The capture screen is never built: RESULT_OK and the text under the RESULT extra go
        // straight back against the recorded request.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT", text));
    }

    /** A camera preview frame (NV21) showing a QR code of the text. */
    static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is requested at half the frame height per side, e.g. 240 for a 480-high frame;
        // placement below reads getWidth and getHeight because the writer may return a larger
        // matrix than asked.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 2, height / 2);
        // NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes, so
        // 640x480 needs 460800 bytes; only the luma plane is written and the chroma bytes stay
        // zero.
        byte[] frame = new byte[width * height * 3 / 2];
        // Centres the code: for 640x480 with a 240 matrix, left is 200 and top is 120.
        int left = (width - qr.getWidth()) / 2, top = (height - qr.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The bounds checks come first, so qr.get is only called with coordinates inside
                // the matrix.
                boolean on = x >= left && y >= top && x < left + qr.getWidth() && y < top + qr.getHeight()
                        && qr.get(x - left, y - top);
                // Dark modules become luma 0 and all else 255: a black code on white.
                frame[y * width + x] = (byte) (on ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void hubTilesOpenTheirScreens() throws Exception {
        logIn(false);
        Activity hub = mainTab("tab2");
        // Tiles and screens are paired by index, so both arrays must keep the same order.
        int[] tiles = {R.id.imgview_integral_item1, R.id.imgview_integral_item2, R.id.imgview_integral_item3,
                R.id.imgview_integral_item4, R.id.imgview_integral_item5};
        Class<?>[] screens = {ConvertItem.class, CaptureActivity.class, Lottery.class, InviteFriends.class,
                IntegralLog.class};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            next(screens[i]);
        }
    }

    @Test
    public void scannedCodeIsRedeemedForPoints() throws Exception {
        User user = logIn(false);
        Integral hub = Robolectric.buildActivity(Integral.class).setup().get();
        hub.findViewById(R.id.imgview_integral_item2).performClick();
        // The scan is started for result under Integral.RESULT_CAPTURE, and the reply below is
        // returned against this same recorded intent.
        ShadowActivity.IntentForResult scan = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(Integral.RESULT_CAPTURE, scan.requestCode);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The capture screen keeps its Camera in a private field; reflection reads it so preview
        // frames can be pushed through the shadow camera.
        Field held = CaptureActivity.class.getDeclaredField("camera");
        held.setAccessible(true);
        Camera camera = (Camera) held.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A zeroed frame of the preview's size holds no code, so the screen must keep running.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(capture.isFinishing());
        // A frame with a readable code decodes, and the capture screen finishes with a result.
        shadowOf(camera).invokePreviewCallback(qrFrame("更懂宝宝积分 code:KB1001", size.width, size.height));
        assertTrue(capture.isFinishing());
        // Separately built activities do not pass results to each other here, so the capture
        // screen's result code and intent are handed to the hub by hand.
        shadowOf(hub).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitUntil(() -> "恭喜您获得30积分".equals(pointsToast()));
        // The server credited 30 and wrote one ledger row with the scan remark.
        assertEquals(30, points(user));
        assertEquals("扫码获得积分", ledger(user).get(0).s("remark"));
        // The cached balance follows, so the lottery shows the new points.
        assertEquals("30", text(Robolectric.buildActivity(Lottery.class).setup().get(), R.id.txt_count));
    }

    @Test
    public void usedUnknownAndMalformedCodesAreRefused() throws Exception {
        User user = logIn(false);
        Integral hub = Robolectric.buildActivity(Integral.class).setup().get();
        // Spaces around the code are accepted: this first scan credits 20 points.
        scan(hub, R.id.imgview_integral_item2, "code: KB1003 ");
        waitUntil(() -> "恭喜您获得20积分".equals(pointsToast()));
        // The same code without spaces is recognised as the one just used and refused.
        scan(hub, R.id.imgview_integral_item2, "code:KB1003");
        waitUntil(() -> "该积分码已被使用".equals(pointsToast()));
        // An unknown code is refused by the server.
        scan(hub, R.id.imgview_integral_item2, "code:KB9999");
        waitUntil(() -> "积分码无效".equals(pointsToast()));
        // Text without the code prefix is rejected at once with a plain text toast, read without
        // waiting.
        scan(hub, R.id.imgview_integral_item2, "KB1004");
        assertEquals("二维码不正确", ShadowToast.getTextOfLatestToast());
        // Only the first scan changed the balance and the ledger.
        assertEquals(20, points(user));
        assertEquals(1, ledger(user).size());
    }

    @Test
    public void homeScanRaisesTheCachedPointsAndRemindsOfAnExchange() throws Exception {
        User user = logIn(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // On Home the scan tile is item1; this code yields 60 points.
        scan(home, R.id.imgview_integral_item1, "code:KB1002");
        waitUntil(() -> "恭喜您获得60积分".equals(pointsToast()));
        // After the reply the cached user and the server both hold 60.
        assertEquals(60, AppContext.getInstance().getLoginUser().getIntegral());
        assertEquals(60, points(user));
        // 60 points cover the 50-point goods: the reminder alarm goes off and posts a notification.
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires whichever alarm is due next, so the reminder must be the earliest one scheduled.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        // Runs the work the alarm posted, so the notification exists before it is read.
        idleFor(0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(shadowOf(n).getContentText().toString().contains("目前积分是60分"));
        // Tapping the notification opens ConvertItem.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ConvertItem.class.getName(), open.getComponent().getClassName());
    }

    /** Clicks the lottery button and confirms; the wheel's first spin ends before the reply. */
    private static void draw(Lottery lottery) throws Exception {
        lottery.findViewById(R.id.bt_lottery).performClick();
        synchronized (Store.class) { // the server answers only after the first spin
            // Confirms the charge and advances the clock 3000 ms while still holding the lock, so
            // the wheel's first spin completes before the reply is handled.
            answer("每次抽奖将消费您的积分10分", true);
            idleFor(3000);
        }
        // Once the lock is released the reply can arrive; each check advances 200 ms until a
        // toast, the draw's outcome, appears.
        waitUntil(() -> {
            idleFor(200);
            return ShadowToast.getTextOfLatestToast() != null;
        });
    }

    @Test
    public void lotteryTakesTenPointsAndCreditsThePrize() throws Exception {
        User user = logIn(false);
        // Server and cache are both set to 30, so screen and server agree before the draw.
        Store.addPoints(user.getId(), 30, "扫码获得积分");
        user.setIntegral(30);
        AppContext.getInstance().setLoginUser(user);
        Lottery lottery = Robolectric.buildActivity(Lottery.class).setup().get();
        assertEquals("30", text(lottery, R.id.txt_count));
        draw(lottery);
        int balance = points(user);
        // The prize is random. A balance of 20 means nothing was won; otherwise the prize is the
        // excess, e.g. 35 means 15 points.
        assertEquals(balance == 20 ? "很遗憾，没有抽中" : "恭喜您抽中" + (balance - 20) + "积分",
                ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(balance), text(lottery, R.id.txt_count));
        assertEquals(balance, AppContext.getInstance().getLoginUser().getIntegral());
        assertEquals(-10, ledger(user).get(1).i("integral"));
        // A prize adds a third row; no prize leaves only the seed and the charge.
        assertEquals(balance == 20 ? 2 : 3, ledger(user).size());
    }

    @Test
    public void lotteryRefusesUnderTenPoints() throws Exception {
        User user = logIn(false);
        Lottery lottery = Robolectric.buildActivity(Lottery.class).setup().get();
        // With nothing seeded the click is refused at once with a dialog.
        lottery.findViewById(R.id.bt_lottery).performClick();
        assertEquals("您的积分不足10分", text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
        // The cached balance says 10 but the server holds 5: the server refuses and the balance follows it.
        Store.addPoints(user.getId(), 5, "扫码获得积分");
        user.setIntegral(10);
        AppContext.getInstance().setLoginUser(user);
        // A new screen is built so it reads the updated cached user.
        lottery = Robolectric.buildActivity(Lottery.class).setup().get();
        draw(lottery);
        assertEquals("您的积分不足10分", ShadowToast.getTextOfLatestToast());
        // After the refusal the counter shows the server's 5, not the cached 10.
        assertEquals("5", text(lottery, R.id.txt_count));
        // The refused draw wrote no ledger row; only the seeded 5 remains.
        assertEquals(1, ledger(user).size());
    }

    @Test
    public void pointsLogShowsTheMonthsRowsAndTheBalance() throws Exception {
        User user = logIn(false);
        Store.addPoints(user.getId(), 20, "邀请好友注册");
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Moves the invitation credit, the user's only row so far, to the 15th of last month at
        // 10:00; SimpleDateFormat copies the pattern's digits literally, so only the year and
        // month come from the date.
        Store.first(Store.LEDGER, l -> l.i("userId") == user.getId())
                .put("time", new SimpleDateFormat("yyyy-MM-15 10:00:00").format(last.getTime()));
        Store.addPoints(user.getId(), 30, "扫码获得积分");
        Store.addPoints(user.getId(), -10, "积分抽奖");
        IntegralLog log = Robolectric.buildActivity(IntegralLog.class).setup().get();
        PullToRefreshListView ptr = pullToRefreshList(log);
        ListView list = ptr.getRefreshableView();
        // The balance covers every month, 20 + 30 - 10 = 40, while the list shows only this
        // month's two rows.
        waitUntil(() -> "40分".equals(text(log, R.id.txt_integral)) && rows(list) == 2);
        assertEquals(40, AppContext.getInstance().getLoginUser().getIntegral());
        // Newest first: the -10 lottery row precedes the scan row.
        assertEquals("-10", ExchangeTest.rowText(list, 0, R.id.txt_integral));
        assertEquals("扫码获得积分", ExchangeTest.rowText(list, 1, R.id.txt_remark));
        // Two rows fit on one page, so a pull-up only reports the last page.
        pull(ptr, true);
        waitUntil(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));
        // Last month holds the invitation's row.
        log.findViewById(R.id.date_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Day 1 of last month, confirmed through the dialog's positive button.
        picker.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // Calendar months count from 0, so the label adds 1.
        assertEquals((last.get(Calendar.MONTH) + 1) + "月", text(log, R.id.month));
        waitUntil(() -> rows(list) == 1);
        // Credits are shown with a plus sign.
        assertEquals("+20", ExchangeTest.rowText(list, 0, R.id.txt_integral));
        assertEquals("邀请好友注册", ExchangeTest.rowText(list, 0, R.id.txt_remark));
    }

    @Test
    public void pointsLogPagesLoadAfterFailedRequests() throws Exception {
        User user = logIn(false);
        for (int i = 0; i < 22; i++) {
            Store.addPoints(user.getId(), 5, "扫码获得积分");
        }
        // The first integral_log request fails, so the opening load reports failure before the
        // pulls are checked.
        BackendServer.failNext("integral_log");
        IntegralLog log = Robolectric.buildActivity(IntegralLog.class).setup().get();
        PullToRefreshListView ptr = pullToRefreshList(log);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("加载失败"));
        pullsAfterFailedLoad(ptr, "integral_log", 2, () -> rows(list));
    }

    @Test
    public void inviteShowsTheCodeAndSharesIt() throws Exception {
        User user = logIn(false);
        InviteFriends invite = Robolectric.buildActivity(InviteFriends.class).setup().get();
        // The invitation code shown is the user's recommend number.
        assertEquals(user.getRecommendNo(), text(invite, R.id.txt_invitation_code));
        invite.findViewById(R.id.btn_share).performClick();
        waitUntil(() -> "分享成功.".equals(ShadowToast.getTextOfLatestToast()));
        // The next started intent wraps the send intent under EXTRA_INTENT; the shared text
        // carries the code.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("我的邀请码是:" + user.getRecommendNo()));
        assertEquals(2, ShadowToast.shownToastCount()); // user_invatation answered: a failure would toast
    }
}
