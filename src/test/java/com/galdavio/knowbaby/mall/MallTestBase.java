/*
 * Shared set-up and helpers for the mall tests, on top of AppTestBase. Resetting the Store before
 * every test keeps seeded activities and stock the same for each, which the tests' fixed counts
 * and figures rely on. The helpers reach into a screen's pull-to-refresh list adapter, open a
 * goods detail once its data has loaded, and seed orders that affect stock and status.
 */
package com.galdavio.knowbaby.mall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.MallActivityBean;
import com.galdavio.knowbaby.ui.MallGoodsDetail;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Rec;
import backend.Store;

/** The mall's tests: a fresh store (seeded activities, stock) for each, and the views they read. */
abstract class MallTestBase extends AppTestBase {

    @Before
    public void freshStore() {
        Store.reset();
    }

    static void assertToast(String text) {
        // Compares against the latest toast only, so earlier toasts in the same test do not
        // matter.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The screen's own adapter behind its pull-to-refresh list, or null before the first page. */
    static BaseAdapter adapter(Activity a) {
        // The pull-to-refresh list wraps the screen's adapter in a HeaderViewListAdapter for its
        // header views; unwrapping reaches the screen's own rows.
        HeaderViewListAdapter wrapped = (HeaderViewListAdapter) pullToRefreshList(a).getRefreshableView().getAdapter();
        return wrapped == null ? null : (BaseAdapter) wrapped.getWrappedAdapter();
    }

    static int count(Activity a) {
        // -1 marks "not loaded yet", so a wait on a count of 0 cannot pass before the first page
        // arrives.
        return adapter(a) == null ? -1 : adapter(a).getCount();
    }

    /** The goods detail of an activity, opened as the activity list opens it, once its counts show. */
    static MallGoodsDetail openDetail(int activityId) throws Exception {
        return detail(activityId).get();
    }

    /** {@link #openDetail}, with the controller that can close the screen. */
    static ActivityController<MallGoodsDetail> detail(int activityId) throws Exception {
        // Only the id is set; the screen loads everything else for that activity.
        MallActivityBean activity = new MallActivityBean();
        activity.setId(activityId);
        ActivityController<MallGoodsDetail> c = Robolectric.buildActivity(MallGoodsDetail.class,
                new Intent().putExtra("mall_activity", activity)).setup();
        // The stock field reads "0" until the detail's data is shown, so the helper returns only
        // after it changes.
        waitUntil(() -> !"0".equals(text(c.get(), R.id.txt_mall_goods_detail_goods_kucun)));
        return c;
    }

    /** An order of activity 1 the shop already holds, of the given status, for stock and state set-ups. */
    static Rec order(int userId, int addressId, String size, int num, int status) {
        // System.nanoTime gives orders seeded within one test distinct numbers; price is 79 per
        // unit, so num 2 stores 158.0; orderNo carries the courier text the logistics screen
        // reads.
        return Store.insert("mall_orders", Rec.of("orderNumber", "T" + System.nanoTime(), "orderNo", "顺丰:SF1001",
                "createTime", Store.now(), "activityId", 1, "goodsId", 1, "userId", userId,
                "size", size, "num", num, "price", 79f * num, "addressid", addressId, "payType", 2, "review", "",
                "status", status, "reviewStatus", 1));
    }
}
