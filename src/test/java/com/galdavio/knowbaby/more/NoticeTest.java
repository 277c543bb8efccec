/*
 * Covers the message and news lists opened from Home, their detail screens, and Home's
 * newest-notice line, all fed from the notices table. openHome builds Main, takes Home from the
 * tab1 tag, and keeps the controller in a field so a test can pause and resume it later. Each list
 * loads 20 rows per page, a pull-up asks for the next page, and a pull past the end only toasts.
 * navTitle is shared with MoreTest and GrowthTest for reading a screen's nav bar title.
 */
package com.galdavio.knowbaby.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.MessageItem;
import com.galdavio.knowbaby.bean.Notice;
import com.galdavio.knowbaby.ui.Home;
import com.galdavio.knowbaby.ui.Main;
import com.galdavio.knowbaby.ui.Message;
import com.galdavio.knowbaby.ui.MessageDetail;
import com.galdavio.knowbaby.ui.NoticeList;
import com.galdavio.knowbaby.ui.NoticeListDetail;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

/** Messages, news and Home's newest-notice line, from Home to the detail screens. */
public class NoticeTest extends AppTestBase {
    private ActivityController<Main> main;

    @Before
    public void seed() throws Exception {
        Store.reset();
        logIn(true);
    }

    private Home openHome() {
        // Kept in the field so homeShowsTheNewestNoticeOrNone can pause and resume the same Main.
        main = Robolectric.buildActivity(Main.class).setup();
        return (Home) main.get().getLocalActivityManager().getActivity("tab1");
    }

    /** Notices newer than the seeded ones, "通知1" (oldest) to "通知n". */
    private static void addNotices(int n) {
        for (int i = 1; i <= n; i++) {
            // The day of month is the loop index, zero-padded, so a larger i is a later time and
            // notice n is the newest added.
            Store.insert("notices", Rec.of("title", "通知" + i, "createTime", String.format("2015-01-%02d 08:00", i),
                    "content", "<p>第" + i + "条</p>"));
        }
    }

    static String navTitle(Activity a) {
        return text(a.findViewById(R.id.navbar), R.id.txt_title);
    }

    private static String html(Activity a) {
        // Detail screens load their HTML into the web view with a base URL, so the last such load
        // holds the content shown.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void messagesLoadPageByPageAndShowTheTappedOne() throws Exception {
        // 22 notices are added to the seeded ones. The first page holds 20 rows, and the newest
        // added notice sits at list position 1, so item positions run one ahead of row order.
        addNotices(22);
        openHome().findViewById(R.id.message).performClick();
        Message messages = start(Message.class, next());
        PullToRefreshListView ptr = pullToRefreshList(messages);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> rows(list) == 20);
        assertEquals("通知22", ((MessageItem) list.getItemAtPosition(1)).getTitle());

        pull(ptr, true);
        // The second page adds 5 more for 25 rows in all, which is 22 added plus 3 seeded.
        // Position 25 is therefore the oldest seeded notice.
        waitUntil(() -> rows(list) == 25);
        assertEquals("宝宝知识库上线", ((MessageItem) list.getItemAtPosition(25)).getTitle());
        pull(ptr, true);
        // A pull past the last page toasts and adds no rows.
        waitUntil(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, rows(list));

        // Position 24 is a seeded notice, so its detail screen shows the seeded title, time and
        // raw HTML body.
        list.performItemClick(null, 24, 0);
        MessageDetail detail = start(MessageDetail.class, next());
        assertEquals("积分兑换礼品更新", navTitle(detail));
        assertEquals("积分兑换礼品更新", text(detail, R.id.txt_titl));
        assertEquals("2014-04-12 10:00", text(detail, R.id.txt_date));
        assertEquals("<p>积分商城新增了一批礼品，<b>快去兑换吧</b>。</p>", html(detail));
    }

    @Test
    public void newsLoadPageByPageAndShowTheTappedOne() throws Exception {
        addNotices(22);
        openHome().findViewById(R.id.txt_noticeMore).performClick();
        NoticeList news = start(NoticeList.class, next());
        PullToRefreshListView ptr = pullToRefreshList(news);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> rows(list) == 20);
        pull(ptr, true);
        waitUntil(() -> rows(list) == 25);
        // On the news list, position 23 is a seeded notice, and its detail screen shows a fixed
        // heading rather than the notice title.
        assertEquals("春季宝宝护理讲座", ((Notice) list.getItemAtPosition(23)).getTitle());

        list.performItemClick(null, 23, 0);
        NoticeListDetail detail = start(NoticeListDetail.class, next());
        assertEquals("新闻动态", navTitle(detail));
        assertEquals("春季宝宝护理讲座", text(detail, R.id.txt_notice_title));
        assertEquals("2014-05-20 14:15", text(detail, R.id.txt_date));
        assertEquals("<p>本周六下午两点，专家在线讲解春季宝宝护理要点。</p>", html(detail));
    }

    /**
     * Messages and news: when the first load fails, a pull-up shows the page it brings; when a
     * pull-up fails, the next one asks for that page again.
     */
    @Test
    public void aFailedLoadIsMadeGoodByTheNextPull() throws Exception {
        addNotices(22);
        Home home = openHome();
        // Both screens load through the same message_search call, so one failure hook serves each
        // loop turn. Each pair holds the screen class and the Home view that opens it.
        Object[][] screens = {{Message.class, R.id.message}, {NoticeList.class, R.id.txt_noticeMore}};
        for (Object[] screen : screens) {
            // The toast count is taken first, so the wait below ends on this turn's failure toast
            // and not an earlier one.
            int toasts = ShadowToast.shownToastCount();
            BackendServer.failNext("message_search");
            home.findViewById((Integer) screen[1]).performClick();
            PullToRefreshListView ptr = pullToRefreshList(start((Class<? extends Activity>) screen[0], next()));
            ListView list = ptr.getRefreshableView();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(-1, rows(list));
            // The 5 passed here is the number of rows on the page after the first twenty.
            pullsAfterFailedLoad(ptr, "message_search", 5, () -> rows(list));
        }
    }

    @Test
    public void homeShowsTheNewestNoticeOrNone() throws Exception {
        // The title's & and + must reach the Home line unchanged.
        Store.insert("notices", Rec.of("title", "六一儿童节 & 亲子活动+报名", "createTime", "2015-05-30 09:00",
                "content", "<p>活动</p>"));
        TextView line = (TextView) openHome().findViewById(R.id.txt_noticeContent);
        waitUntil(() -> "六一儿童节 & 亲子活动+报名".equals(line.getText().toString()));

        Store.table("notices").clear();
        // Pausing and resuming Main makes Home read the notices again. With the table empty, the
        // line shows the no-news text.
        main.pause().resume();
        waitUntil(() -> "暂无动态信息".equals(line.getText().toString()));
    }
}
