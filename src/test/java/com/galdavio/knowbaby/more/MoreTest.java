/*
 * Exercises the More tab's rows and the screens they open, plus how an opened push notification is
 * shown. Setup resets the store and logs in. openMore returns the More activity hosted under the
 * tab5 tag, and FeedbackTest uses it too. Most tests click a row, start the queued intent with
 * start(next()), and assert titles and texts on the new screen. The push tests drive the push
 * interface and the saved switch preference directly.
 */
package com.galdavio.knowbaby.more;

import static com.galdavio.knowbaby.more.NoticeTest.navTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.galdavio.knowbaby.AppConfig;
import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.PrefKeeper;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.ui.About;
import com.galdavio.knowbaby.ui.AboutBSL;
import com.galdavio.knowbaby.ui.AlertDialog;
import com.galdavio.knowbaby.ui.More;
import com.galdavio.knowbaby.ui.PushDetail;
import com.galdavio.knowbaby.ui.Setting;
import com.galdavio.knowbaby.ui.Statute;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The More tab's own entries, and a pushed message opened from the notification. */
public class MoreTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() throws Exception {
        Store.reset();
        logIn(true);
    }

    /**
     * Package-visible so FeedbackTest reaches the More screen the same way.
     */
    static More openMore() {
        return (More) mainTab("tab5");
    }

    @Test
    public void anOpenedPushNotificationShowsItsMessage() {
        JPushInterface.openNotification(app, "疫苗提醒", "明天记得带宝宝去接种疫苗");
        // The looper is idled so the detail start is queued before next() reads it.
        ShadowLooper.idleMainLooper();
        PushDetail detail = start(PushDetail.class, next());
        assertEquals("疫苗提醒", navTitle(detail));
        assertEquals("明天记得带宝宝去接种疫苗", text(detail, R.id.txt_detail));

        // An empty title makes the detail screen fall back to its default heading.
        JPushInterface.openNotification(app, "", "今天有新的育儿知识");
        ShadowLooper.idleMainLooper();
        assertEquals("详细消息", navTitle(start(PushDetail.class, next())));
    }

    @Test
    public void pushSwitchStopsAndResumesPushAndTheNextStartKeepsIt() {
        ToggleButton toggle = (ToggleButton) openMore().findViewById(R.id.tb_push_switch);
        assertTrue(toggle.isChecked());
        // One click turns push off in two places: the push service is stopped and the saved switch
        // is false.
        toggle.performClick();
        assertTrue(JPushInterface.isPushStopped(app));
        assertFalse(PrefKeeper.getPushSwitch(app));
        // With push stopped, an opened notification starts nothing, so next() returns null.
        JPushInterface.openNotification(app, "疫苗提醒", "不会送达");
        ShadowLooper.idleMainLooper();
        assertNull(next());

        // The next start: the push service runs again until the app stops it.
        JPushInterface.resumePush(app);
        ((AppContext) app).onCreate();
        assertTrue(JPushInterface.isPushStopped(app));
        toggle = (ToggleButton) openMore().findViewById(R.id.tb_push_switch);
        assertFalse(toggle.isChecked());
        // Clicking again restarts the service and saves the switch as on.
        toggle.performClick();
        assertFalse(JPushInterface.isPushStopped(app));
        assertTrue(PrefKeeper.getPushSwitch(app));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // An empty file in the app's folder is enough, since the clear is observed only by the
        // file's deletion.
        File cached = new File(AppConfig.PATH, "share.png");
        new FileOutputStream(cached).close();
        openMore().findViewById(R.id.layout_clear).performClick();
        assertEquals("清除缓存成功.", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void versionIsShownAndAnUpdateOfferedOnlyWhenNewer() throws Exception {
        openMore().findViewById(R.id.layout_copyright).performClick();
        About about = start(About.class, next());
        assertEquals("版权", navTitle(about));
        assertEquals("当前系统版本：v1.0", text(about, R.id.txt_version));

        // The update check is asynchronous. The offer dialog appears because the seeded versions
        // include a code above 1, and the installed version shows as v1.0.
        about.findViewById(R.id.txt_upVersion).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("软件版本升级", text(offer, R.id.txt_title));
        assertEquals("1. 新增宝宝商城\n2. 修复已知问题", text(offer, R.id.txt_msg));
        // The right button dismisses the offer.
        offer.findViewById(R.id.btn_right).performClick();
        assertFalse(offer.isShowing());

        // Removing every version with a code above 1 leaves none newer. The second check then only
        // toasts, and the latest dialog is still the earlier offer.
        Store.table("versions").removeIf(v -> v.i("versionCode") > 1);
        about.findViewById(R.id.txt_upVersion).performClick();
        waitUntil(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void infoScreensShowTheirTextAndReturn() {
        More more = openMore();
        more.findViewById(R.id.layout_about).performClick();
        Activity company = start(AboutBSL.class, next());
        more.findViewById(R.id.layout_statute).performClick();
        Activity terms = start(Statute.class, next());
        // Settings is not opened from a More row here, so it is built directly.
        Activity settings = Robolectric.buildActivity(Setting.class).setup().get();
        String[] titles = {"关于示例公司", "法律条款", "系统设置"};
        Activity[] screens = {company, terms, settings};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(titles[i], navTitle(screens[i]));
            // In each screen, the first view of the content root's second child must hold
            // non-empty text.
            ViewGroup root = (ViewGroup) ((ViewGroup) screens[i].findViewById(android.R.id.content)).getChildAt(0);
            assertFalse(((TextView) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).getText().toString().isEmpty());
            // The return button must finish each screen.
            screens[i].findViewById(R.id.imgview_return).performClick();
            assertTrue(screens[i].isFinishing());
        }
    }
}
