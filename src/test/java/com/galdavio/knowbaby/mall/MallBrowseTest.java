/*
 * Drives the mall's browsing screens under Robolectric against the backend store: the home
 * screen's mall entry, the sale activity list with its statuses, countdowns and paging, the goods
 * detail's size, stock and quantity checks, and the standalone quantity screen. Each test seeds
 * rows in Store, or copies them with copy(), and builds the screen. It waits with waitUntil for
 * the screen's asynchronous load, then reads views, toasts or the next started intent. idleFor
 * lets the given milliseconds pass so countdown text can be checked as it changes.
 */
package com.galdavio.knowbaby.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.MallActivityBean;
import com.galdavio.knowbaby.bean.MallActivityGoodsBean;
import com.galdavio.knowbaby.ui.Home;
import com.galdavio.knowbaby.ui.MallActivityList;
import com.galdavio.knowbaby.ui.MallGoodsDetail;
import com.galdavio.knowbaby.ui.MallGoodsNumberAdd;
import com.galdavio.knowbaby.ui.MallMain;
import com.galdavio.knowbaby.ui.MallOrderConfirm;
import com.galdavio.knowbaby.ui.More;
import com.galdavio.knowbaby.ui.MyMall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

/** Entering the mall, its sale activities, the goods detail with its checks, the quantity screen. */
public class MallBrowseTest extends MallTestBase {

    /**
     * The mall entry must open MallMain with all four tabs loaded and the activity list, the
     * second tab, already selected.
     */
    @Test
    public void homeMallEntryOpensMallOnItsActivityList() throws Exception {
        logIn(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The click only starts an intent; next() takes it and start() builds MallMain from it,
        // the way the chained screens are opened throughout.
        click(home, R.id.layout_mall_activity);
        MallMain main = start(MallMain.class, next());
        LocalActivityManager tabs = main.getLocalActivityManager();
        Class<?>[] pages = {Home.class, MallActivityList.class, MyMall.class, More.class};
        // Tab ids are "tab1" to "tab4" in page order, so i = 1 checks "tab2" against
        // MallActivityList.
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], tabs.getActivity("tab" + (i + 1)).getClass());
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        // Pager index 1 is the second tab, which must agree with rb_tab2 being checked.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab2)).isChecked());
        MallActivityList list = (MallActivityList) tabs.getActivity("tab2");
        // The reset store holds three activities; count() is -1 until the adapter is set, so this
        // waits for the first load to finish.
        waitUntil(() -> count(list) == 3);
        click(main, R.id.rb_tab3);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void activityListShowsEachStatusCountsDownAndPages() throws Exception {
        logIn(true);
        // Parsing and formatting with the store's "yyyy-MM-dd HH:mm:ss" pattern keeps the start
        // time in the store's own text form, here 8000 ms after its current time.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Store.insert("mall_activities", copy(2).with("startTime",
                f.format(new Date(f.parse(Store.now()).getTime() + 8000))));
        // These 19 copies, the copy above and the three seeded activities make 23 rows: a first
        // page of 20 and 3 more that come only by pulling.
        for (int i = 0; i < 19; i++) {
            Store.insert("mall_activities", copy(1));
        }
        MallActivityList list = Robolectric.buildActivity(MallActivityList.class).setup().get();
        waitUntil(() -> count(list) == 20);
        ListView rows = pullToRefreshList(list).getRefreshableView();
        // Positions 0 to 2 are the three seeded activities and position 3 is the copy that starts
        // 8 s later; the view names say which state each row is expected in.
        View running = adapter(list).getView(0, null, rows);
        View later = adapter(list).getView(1, null, rows);
        View ended = adapter(list).getView(2, null, rows);
        View starting = adapter(list).getView(3, null, rows);
        assertEquals("活动进行中", text(running, R.id.txt_mall_actitity_status));
        assertEquals(View.VISIBLE, running.findViewById(R.id.btn_mall_activity_submit).getVisibility());
        assertEquals("促销价：￥79.0~99.0", text(running, R.id.txt_mall_activity_cuxiaojia));
        assertEquals("活动结束了", text(ended, R.id.txt_mall_actitity_status));
        assertEquals(View.GONE, ended.findViewById(R.id.btn_mall_activity_submit).getVisibility());
        // After one second the countdown of a row that has not started has been written and ends
        // in the seconds unit.
        idleFor(1000);
        assertTrue(text(later, R.id.txt_mall_actitity_leftTime).endsWith("秒"));
        assertEquals(View.GONE, starting.findViewById(R.id.btn_mall_activity_submit).getVisibility());
        // The extra 8000 ms carries the copy past its start time, so its countdown reads all zeros
        // and its buy button appears.
        idleFor(8000);
        assertEquals("0天0时0分0秒", text(starting, R.id.txt_mall_actitity_leftTime));
        assertEquals(View.VISIBLE, starting.findViewById(R.id.btn_mall_activity_submit).getVisibility());

        // performItemClick positions count the pull-to-refresh header views, so adapter index 2 is
        // header + 2.
        int header = rows.getHeaderViewsCount();
        // The ended row is refused with a toast, while the running row below opens the goods
        // detail with its bean under "mall_activity".
        rows.performItemClick(ended, header + 2, 3);
        assertToast("该活动未开始或者已经结束");
        rows.performItemClick(running, header, 1);
        assertEquals(1, ((MallActivityBean) next(MallGoodsDetail.class)
                .getSerializableExtra("mall_activity")).getId());

        // This pull loads the next page, adding the 3 remaining rows to reach 23.
        pull(pullToRefreshList(list), true);
        waitUntil(() -> count(list) == 23);
        // One more pull finds no further rows, shows the last-page toast and leaves the count at
        // 23.
        pull(pullToRefreshList(list), true);
        waitUntil(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(23, count(list));

        // A recycled view shows only its new row: no buy button or status before the start, and the
        // countdown of the row it showed before stops.
        View reused = adapter(list).getView(1, running, rows);
        assertEquals(View.GONE, reused.findViewById(R.id.btn_mall_activity_submit).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.txt_mall_actitity_status).getVisibility());
        // The row that has started since the list loaded is bound as started, not counted down again.
        reused = adapter(list).getView(3, later, rows);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.btn_mall_activity_submit).getVisibility());
        String shown = text(reused, R.id.txt_mall_actitity_leftTime);
        // Two seconds later the text must be the same, so no countdown keeps writing into the
        // reused view.
        idleFor(2000);
        assertEquals(shown, text(reused, R.id.txt_mall_actitity_leftTime));
    }

    @Test
    public void activityListLoadsEachPageAfterAFailedRequest() throws Exception {
        // With the 3 seeded rows this gives 23 activities, so the list has a full page of 20 and a
        // last page of 3.
        for (int i = 0; i < 20; i++) {
            Store.insert("mall_activities", copy(1));
        }
        // The first request for the list fails, which the screen reports with one toast; the
        // shared check then pulls and expects 3 rows on the last page.
        BackendServer.failNext("mall_activity_queryAll");
        MallActivityList list = Robolectric.buildActivity(MallActivityList.class).setup().get();
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        pullsAfterFailedLoad(pullToRefreshList(list), "mall_activity_queryAll", 3, () -> count(list));
    }

    @Test
    public void goodsDetailShowsSizesCountsAndOrdersTheChosenSize() throws Exception {
        // An order of 2 in size nb by another user (id 0), at status 2, feeds the detail's count
        // field and the nb size's stock.
        logIn(true);
        order(0, 0, "nb", 2, 2);
        MallGoodsDetail d = openDetail(1);
        assertEquals("纸尿裤限时抢购", text(d, R.id.txt_mall_goods_detail_goods_title));
        assertEquals("￥129.0", text(d, R.id.txt_mall_goods_detail_goods_yuanjia));
        assertEquals("￥79.0", text(d, R.id.txt_mall_goods_detail_goods_cxjia));
        // Before a size is chosen the stock shows the whole activity's figure; choosing nb
        // switches it to that size's figure, 38.
        assertEquals("88", text(d, R.id.txt_mall_goods_detail_goods_kucun));
        assertEquals("2", text(d, R.id.txt_mall_goods_detail_goods_countcj));
        assertEquals("NB码84片", text(d, R.id.btn_mall_goods_detail_chicun_nb));
        // Sizes the goods has no stock record for are hidden, as the l size is here.
        assertEquals(View.GONE, d.findViewById(R.id.btn_mall_goods_detail_chicun_l).getVisibility());

        click(d, R.id.btn_mall_goods_detail_chicun_nb);
        assertEquals("38", text(d, R.id.txt_mall_goods_detail_goods_kucun));
        assertEquals("2", text(d, R.id.txt_mall_goods_detail_goods_countcj));
        // Quantity starts at 1: add, add, minus gives 2, 3, then 2, which is the "mall_order_num"
        // the confirm screen receives.
        click(d, R.id.btn_mall_goods_num_add);
        click(d, R.id.btn_mall_goods_num_add);
        click(d, R.id.btn_mall_goods_num_minus);
        click(d, R.id.btn_mall_goods_detail_submit);
        Intent it = next(MallOrderConfirm.class);
        assertEquals("2", it.getStringExtra("mall_order_num"));
        assertEquals("nb", it.getStringExtra("mall_order_size"));
        assertEquals(1, ((MallActivityGoodsBean) it.getSerializableExtra("mall_activity_goods")).getId());
    }

    /**
     * Submit checks run in this order: a size is chosen, the size is not sold out, at most 5 per
     * purchase, then the size's stock.
     */
    @Test
    public void goodsDetailRefusesNoSizeSoldOutOverLimitAndOverStock() throws Exception {
        logIn(true);
        // Twenty of size m at status 2 sell m out; 28 of size s at status 1 still hold stock, so s
        // has fewer than 3 left.
        order(0, 0, "m", 20, 2);
        order(0, 0, "s", 28, 1);
        MallGoodsDetail d = openDetail(1);
        click(d, R.id.btn_mall_goods_detail_submit);
        assertToast("请选择尺码");
        click(d, R.id.btn_mall_goods_detail_chicun_m);
        click(d, R.id.btn_mall_goods_detail_submit);
        assertToast("该尺码已经售光，请选择其他尺码");
        click(d, R.id.btn_mall_goods_detail_chicun_s);
        type(d, R.id.edt_mall_goods_num, "6");
        click(d, R.id.btn_mall_goods_detail_submit);
        assertToast("每次购买的数量不能超过5");
        // Three minuses take the typed 6 down to 3, within the limit of 5 but over what remains of
        // size s.
        click(d, R.id.btn_mall_goods_num_minus);
        click(d, R.id.btn_mall_goods_num_minus);
        click(d, R.id.btn_mall_goods_num_minus);
        click(d, R.id.btn_mall_goods_detail_submit);
        assertToast("您购买的数量大于库存，请重新填写购买数量");
        // None of the four refusals may start another screen.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void goodsDetailTakesAClearedQuantityAsOneAndEndsItsCarouselWhenClosed() throws Exception {
        logIn(true);
        // The threads already running are recorded first, so only the thread this detail screen
        // starts is counted as its carousel.
        List<Thread> earlier = carousels();
        ActivityController<MallGoodsDetail> c = detail(1);
        MallGoodsDetail d = c.get();
        List<Thread> mine = carousels();
        mine.removeAll(earlier);
        assertEquals(1, mine.size());
        click(d, R.id.btn_mall_goods_detail_chicun_s);
        // A cleared quantity counts as 1, so one add shows 2, and submitting with the field
        // cleared sends "1".
        type(d, R.id.edt_mall_goods_num, "");
        click(d, R.id.btn_mall_goods_num_add);
        assertEquals("2", text(d, R.id.edt_mall_goods_num));
        type(d, R.id.edt_mall_goods_num, "");
        click(d, R.id.btn_mall_goods_detail_submit);
        assertEquals("1", next(MallOrderConfirm.class).getStringExtra("mall_order_num"));
        // Destroying the screen must end its carousel thread; waitUntil polls until the thread
        // stops.
        c.pause().stop().destroy();
        waitUntil(() -> !mine.get(0).isAlive());
    }

    /** The running carousel threads of goods detail screens. */
    private static List<Thread> carousels() {
        List<Thread> found = new ArrayList<>();
        // Scans the stack of every live thread; any frame whose class name starts with
        // MallGoodsDetail's, nested classes included, marks that thread, and break adds it only
        // once.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getClassName().startsWith(MallGoodsDetail.class.getName())) {
                    found.add(t.getKey());
                    break;
                }
            }
        }
        return found;
    }

    @Test
    public void quantityScreenCountsUpAndNotBelowOne() throws Exception {
        // This screen needs no login or store data.
        MallGoodsNumberAdd screen = Robolectric.buildActivity(MallGoodsNumberAdd.class).setup().get();
        click(screen, R.id.btn_mall_goods_num_add);
        assertEquals("2", text(screen, R.id.edt_mall_goods_num));
        // Two minuses from 2 end at 1, not 0: the count never goes below one.
        click(screen, R.id.btn_mall_goods_num_minus);
        click(screen, R.id.btn_mall_goods_num_minus);
        assertEquals("1", text(screen, R.id.edt_mall_goods_num));
        type(screen, R.id.edt_mall_goods_num, ""); // a cleared count counts as 1
        click(screen, R.id.btn_mall_goods_num_add);
        assertEquals("2", text(screen, R.id.edt_mall_goods_num));
    }

    /**
     * Copies every column of a stored activity and removes "id", so Store.insert gives the copy
     * its own id while it keeps the source's times, goods and prices.
     */
    private static Rec copy(int activityId) {
        Rec r = new Rec();
        r.putAll(Store.find("mall_activities", "id", activityId));
        r.remove("id");
        return r;
    }
}
