/*
 * Base class for the Robolectric tests: the backend server is started before each test, and
 * droidparts is marked uninitialised after it. Tests build accounts with signUp or logIn, start
 * screens, and read the intents of started screens. They drive views with type, click, answer and
 * pull. They wait for background work with waitUntil, which pumps the main looper against a
 * real-time limit. All helpers share the application's state and its queue of started intents, so
 * intents are read in the order the app started them.
 */
package com.galdavio.knowbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.droidparts.inject.reader.DependencyReader;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.LoginResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.bean.UserBean;
import com.galdavio.knowbaby.persist.UserEntityManager;
import com.galdavio.knowbaby.ui.Main;
import com.galdavio.knowbaby.ui.Welcome;
import com.galdavio.knowbaby.util.JSONUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Shared base of the app's tests: the backend stand-in running, droidparts reset after each test, and
 * the user's gestures and the readings the area tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Robolectric's onTerminate tears droidparts down but leaves it marked as initialised. */
    @After
    public void resetDroidparts() throws Exception {
        // The field is static, hence the null receiver below. Clearing it lets the next test's
        // application initialise droidparts again.
        Field inited = DependencyReader.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.setBoolean(null, false);
    }

    /** The password of every account that {@link #signUp} makes. */
    protected static final String PASSWORD = "secret1";

    /**
     * Registers a new email account on the stand-in, with a boy born six months ago when asked, and
     * keeps its UserBean row as a login does. The app is not logged in: see {@link #logIn}.
     */
    protected static LoginResult signUp(boolean withBaby) throws Exception {
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
        // nanoTime gives each call its own name, so accounts from several tests don't share a
        // name.
        String uname = "u" + System.nanoTime() + "@example.com";
        api.register(uname, PASSWORD, "");
        // The login reply is parsed into the same LoginResult the app uses.
        LoginResult login = JSONUtils.fromJson(api.login(uname, PASSWORD, false), LoginResult.class);
        if (withBaby) {
            // The baby is born six months before now, written in full date-time form.
            Calendar born = Calendar.getInstance();
            born.add(Calendar.MONTH, -6);
            // The baby row is written straight into the backend's store, so the account owns it
            // without going through the app.
            Store.insert(Store.BABIES, Rec.of("userId", login.getUser().getId(), "name", "小宝", "nickName", "",
                    "birthday", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(born.getTime()), "sex", 0,
                    "birthProvince", "110000", "birthCity", "110100", "birthCounty", "110101", "birthAdd", "",
                    "birthHospital", "", "birthDoctor", "", "headImg", ""));
            // A second login makes the result carry the new baby.
            login = JSONUtils.fromJson(api.login(uname, PASSWORD, false), LoginResult.class);
        }
        UserEntityManager users = new UserEntityManager(RuntimeEnvironment.getApplication());
        // All stored rows are removed first, so readFirst later finds exactly this account.
        users.delete().execute();
        User user = login.getUser();
        users.create(new UserBean(user.getId(), user.getUname(), user.getPassword(), user.getRegType()));
        return login;
    }

    /** {@link #signUp}, then the app holds the user and the baby as after a login. */
    protected static User logIn(boolean withBaby) throws Exception {
        LoginResult login = signUp(withBaby);
        // The recommend number arrives beside the user in the reply and is copied onto it.
        login.getUser().setRecommendNo(login.getRecommendNo());
        AppContext.getInstance().setLoginUser(login.getUser());
        // An id of 0 or less means the account has no baby, and the app is left without one.
        if (login.getBaby().getId() > 0) {
            AppContext.getInstance().setBaby(login.getBaby());
        }
        return login.getUser();
    }

    /** Runs the main looper until the background work has made the condition true. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is 15 s of real time, because background threads run in real time while the
        // looper runs only when pumped here.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Pumping before the check lets results posted by background threads reach the UI.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here when time runs out.
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Advances the main looper's clock, running what falls due. */
    protected static void idleFor(long millis) {
        // Moves Robolectric's looper clock, not real time. idleFor(0) runs only what is already
        // due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Robolectric's WebView captures nothing: this one gives the page's picture as a plain white 320x240. */
    @Implements(WebView.class)
    public static class PictureWebView extends ShadowWebView {
        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            // beginRecording returns the canvas, and the white fill covers the whole picture.
            picture.beginRecording(320, 240).drawColor(Color.WHITE);
            picture.endRecording();
            return picture;
        }
    }

    /** Starts the screen from the intent, checked to name that screen. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Catches an intent for a different screen before it is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, and makes the window visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen as an explicit intent for it does. */
    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The next screen the app started, or null. */
    protected static Intent next() {
        // Each call takes the intent off the queue, so a started screen is returned only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen the app started, checked to be of that class. */
    protected static Intent next(Class<?> screen) {
        Intent next = next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The next screen the app starts, once its background work has started it. */
    protected static Intent awaitNext() throws Exception {
        Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda, which can capture only effectively final
        // locals. The first non-null intent is kept.
        waitUntil(() -> (next[0] = next()) != null);
        return next[0];
    }

    /** Welcome, after its delay: the screen it opens. */
    protected static Intent startWelcome() throws Exception {
        Robolectric.buildActivity(Welcome.class).setup();
        // Runs Welcome's delayed post at once instead of waiting out its delay.
        idleFor(Welcome.DELAY_TIME);
        return awaitNext();
    }

    /** The screen of Main's tab with that tag ("tab1".."tab5"). */
    protected static Activity mainTab(String tag) {
        // Tab activities live in Main's LocalActivityManager, keyed by tag.
        return start(Main.class).getLocalActivityManager().getActivity(tag);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        // The view must be a TextView; any other kind throws ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events and no focus change.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The app's confirm dialog showing that message; answers it with 确定 or 取消. */
    protected static void answer(String message, boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog, R.id.txt_msg));
        // btn_left is the confirming button and btn_right the cancelling one.
        dialog.findViewById(ok ? R.id.btn_left : R.id.btn_right).performClick();
    }

    /** The list's data rows (without the pull-to-refresh header and footer), or -1 before an adapter is set. */
    protected static int rows(ListView list) {
        // An adapter with one header, 20 rows and one footer counts 22, giving 20. The -1 tells a
        // list not yet loaded apart from an empty one.
        return list.getAdapter() == null ? -1 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The pulls on a list of 20 + {@code more} rows whose first load failed: a pull-up shows the page it
     * brings, a pull-down the first page, and a pull-up that fails (the action's next call) is asked
     * again by the next pull-up, which brings all the rows.
     */
    protected static void pullsAfterFailedLoad(PullToRefreshListView ptr, String action, int more,
            Callable<Integer> rows) throws Exception {
        // Trace for more = 5: the pull-up leaves 5 rows and the pull-down 20. The failed pull-up
        // is only awaited to end, and the last pull-up gives 25.
        pull(ptr, true);
        waitUntil(() -> rows.call() == more);
        pull(ptr, false);
        waitUntil(() -> rows.call() == 20);
        // Only the next call of that action fails, so the pull after it succeeds.
        BackendServer.failNext(action);
        pull(ptr, true);
        waitUntil(() -> !ptr.isRefreshing());
        pull(ptr, true);
        waitUntil(() -> rows.call() == 20 + more);
    }

    /** The screen's pull-to-refresh list. */
    protected static PullToRefreshListView pullToRefreshList(Activity a) {
        return (PullToRefreshListView) a.findViewById(R.id.listview);
    }

    /** A finger drag on the list scrolled to its end: up from the bottom (next page), or down from the top (reload). */
    protected static void pull(PullToRefreshListView ptr, boolean up) {
        ListView list = ptr.getRefreshableView();
        // The last or first row: the loading footer and header can't be selected.
        list.setSelection(up ? list.getCount() - list.getFooterViewsCount() - 1 : list.getHeaderViewsCount());
        // Measuring and laying out here applies the selection before the touch events, without
        // waiting for a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The finger starts 10 px from the pulled edge and moves 30 px per step, 600 px over 20
        // moves.
        float x = ptr.getWidth() / 2f, y = up ? ptr.getHeight() - 10 : 10, step = up ? -30 : 30;
        // Events are 10 ms apart on the uptime clock, and the finger lifts at 300 ms.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + step * 20, 0));
    }
}
