/*
 * Tests the points exchange against the backend Store. Goods come from the "convert_goods" table,
 * orders land in "convert_orders", and points and their ledger are read through PointsTest's
 * points and ledger. Screens are reached from ConvertItem's menu as in the app. The results
 * between SubmitConvert and AddressManager are passed back by hand. Loads and submissions are
 * awaited with waitUntil on row counts, toasts or dialog titles.
 */
package com.galdavio.knowbaby.integral;

import static com.galdavio.knowbaby.integral.PointsTest.ledger;
import static com.galdavio.knowbaby.integral.PointsTest.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.ui.AddressManager;
import com.galdavio.knowbaby.ui.AlertDialog;
import com.galdavio.knowbaby.ui.Convert;
import com.galdavio.knowbaby.ui.ConvertDetail;
import com.galdavio.knowbaby.ui.ConvertItem;
import com.galdavio.knowbaby.ui.ConvertItemDetail;
import com.galdavio.knowbaby.ui.ConvertWuliu;
import com.galdavio.knowbaby.ui.SubmitConvert;
import com.galdavio.knowbaby.util.JSONUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

/** The points exchange: the goods list, exchanging a good, and the exchange records. */
public class ExchangeTest extends AppTestBase {

    static String rowText(ListView list, int row, int id) {
        // The list's header count is added, so data row 0 is the first good or order.
        return text(list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list), id);
    }

    /** The seeded goods as the app's bean. */
    static com.galdavio.knowbaby.bean.ConvertItem goods(int id) {
        // The Store record goes through JSON into the app's bean, so the extra carries the fields
        // the server lists. The full name avoids the ui class of the same name.
        return JSONUtils.fromJson(Store.GSON.toJson(Store.find("convert_goods", "id", id)),
                com.galdavio.knowbaby.bean.ConvertItem.class);
    }

    static String alertTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the newest dialog is the app's AlertDialog and is showing, so
        // waitUntil keeps polling until the result dialog is up.
        return d instanceof AlertDialog && d.isShowing() ? text(d, R.id.txt_title) : null;
    }

    static List<Rec> orders(User user) {
        return Store.where("convert_orders", o -> o.i("userId") == user.getId());
    }

    static String addAddress(User user) throws Exception {
        // The address is added through the app's own ApiClient, so it is stored as the app would
        // store it. Its id is then read from the user's first address in Store.
        new ApiClient(RuntimeEnvironment.getApplication()).addAddress(user.getId() + "", "张三", "13800000000",
                "广东省", "深圳市", "南山区", "科技路1号", "518000");
        return Store.find("addresses", "userId", user.getId()).s("id");
    }

    @Test
    public void goodsListPagesAndOpensTheExchange() throws Exception {
        logIn(false);
        ConvertItem menu = Robolectric.buildActivity(ConvertItem.class).setup().get();
        menu.findViewById(R.id.layout_convert_lipin).performClick();
        Convert convert = start(Convert.class, next());
        PullToRefreshListView ptr = pullToRefreshList(convert);
        ListView list = ptr.getRefreshableView();
        // The first page holds 20 goods. The first is "婴儿湿巾" at 50 points.
        waitUntil(() -> rows(list) == 20);
        assertEquals("婴儿湿巾", rowText(list, 0, R.id.txt_title));
        assertEquals("50", rowText(list, 0, R.id.txt_use));
        pull(ptr, true);
        // One pull up brings the count to 22.
        waitUntil(() -> rows(list) == 22);
        // Header count plus 21 is the 22nd good, whose id is 22 as checked below.
        list.performItemClick(null, list.getHeaderViewsCount() + 21, 0);
        ConvertDetail shown = start(ConvertDetail.class, next());
        assertEquals("儿童推车", text(shown, R.id.text_name));
        assertEquals("2000", text(shown, R.id.text_use));
        // The exchange button starts SubmitConvert with the good under "convert_item".
        shown.findViewById(R.id.bt_integra).performClick();
        Intent submit = next(SubmitConvert.class);
        assertEquals(22, ((com.galdavio.knowbaby.bean.ConvertItem) submit.getSerializableExtra("convert_item")).getId());
    }

    @Test
    public void goodsPagesLoadAfterFailedRequests() throws Exception {
        logIn(false);
        // Only the first goods_show request fails, so the opening load toasts instead of listing.
        BackendServer.failNext("goods_show");
        Convert convert = start(Convert.class);
        PullToRefreshListView ptr = pullToRefreshList(convert);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> "暂时没有获取到信息".equals(ShadowToast.getTextOfLatestToast()));
        // Later pulls are checked for the recovered list, using the request name, 2 and the row
        // count.
        pullsAfterFailedLoad(ptr, "goods_show", 2, () -> rows(list));
    }

    @Test
    public void exchangeNeedsAnAddressAndEnoughPoints() throws Exception {
        User user = logIn(false);
        // 100 points is exactly the price of good 3, so after the exchange 100 - 100 leaves 0.
        Store.addPoints(user.getId(), 100, "扫码获得积分");
        addAddress(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitConvert.class)
                .putExtra("convert_item", goods(3));
        SubmitConvert submit = Robolectric.buildActivity(SubmitConvert.class, intent).setup().get();
        // Without a picked address, confirm is refused before any request.
        submit.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Pick the address from AddressManager.
        submit.findViewById(R.id.item_address_select).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
        AddressManager addresses = Robolectric.buildActivity(AddressManager.class, pick.intent).setup().get();
        ListView list = (ListView) addresses.findViewById(R.id.listview);
        waitUntil(() -> rows(list) == 1);
        // Tapping address row 0 sets AddressManager's result, which is passed back to
        // SubmitConvert.
        list.performItemClick(null, 0, 0);
        shadowOf(submit).receiveResult(pick.intent, shadowOf(addresses).getResultCode(),
                shadowOf(addresses).getResultIntent());
        assertEquals("张三", text(submit, R.id.txt_name));
        assertEquals("广东省深圳市南山区科技路1号", text(submit, R.id.txt_address));
        submit.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "恭喜您,兑换成功".equals(alertTitle()));
        assertEquals("您已用100积分兑换安抚奶嘴，我们会尽快为您发货", text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
        assertEquals(0, points(user));
        // Ledger entry 0 is the points earned, and entry 1 is the exchange, at -100.
        assertEquals("兑换安抚奶嘴", ledger(user).get(1).s("remark"));
        assertEquals(-100, ledger(user).get(1).i("integral"));
        assertEquals(1, orders(user).size());
        // The next exchange shows the address picked last; the points are short now.
        submit = Robolectric.buildActivity(SubmitConvert.class, intent.putExtra("convert_item", goods(1))).setup().get();
        assertEquals(View.VISIBLE, submit.findViewById(R.id.item_address).getVisibility());
        assertEquals("13800000000", text(submit, R.id.txt_tel));
        submit.findViewById(R.id.btn_confirm).performClick();
        // With 0 points against a price of 50, the exchange is refused. No order or ledger entry
        // is added.
        waitUntil(() -> "兑换失败.".equals(alertTitle()));
        assertEquals("积分不足，兑换婴儿湿巾需要50积分", text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
        assertEquals(1, orders(user).size());
        assertEquals(2, ledger(user).size());
    }

    @Test
    public void recordsTellWaitingFromShippedOrders() throws Exception {
        User user = logIn(false);
        // 200 points covers both orders below.
        Store.addPoints(user.getId(), 200, "扫码获得积分");
        String address = addAddress(user);
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
        api.orderAdd(user.getId() + "", "1", address, 1);
        api.orderAdd(user.getId() + "", "2", address, 1);
        // The first order in Store is marked shipped by setting state 1 and an order_no of the
        // form carrier:number.
        orders(user).get(0).with("state", 1).put("order_no", "顺丰快递:SF1234567890"); // the shop ships it
        ConvertItem menu = Robolectric.buildActivity(ConvertItem.class).setup().get();
        menu.findViewById(R.id.layout_convert_jilu).performClick();
        Activity records = start(ConvertWuliu.class, next());
        ListView list = (ListView) records.findViewById(R.id.listview_convertRecord);
        waitUntil(() -> rows(list) == 2);
        assertEquals("宝宝围兜", rowText(list, 0, R.id.txt_convert_good_name));
        // Row 0 is waiting and row 1 is shipped, so Store's first order, the shipped one, is
        // listed second.
        assertEquals("等待发货", rowText(list, 0, R.id.txt_convert_status_info));
        assertEquals("已发货", rowText(list, 1, R.id.txt_convert_status_info));
        // Tapping an order not yet shipped only toasts and starts nothing.
        list.performItemClick(null, 0, 0);
        assertEquals("该订单暂未发货，无法查看物流信息", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        list.performItemClick(null, 1, 0);
        ConvertItemDetail tracking = start(ConvertItemDetail.class, next());
        // Tapping the shipped order opens the tracking page. The loaded address ends with the part
        // of order_no after the colon.
        assertEquals("http://m.kuaidi100.com/result.jsp?nu=SF1234567890",
                shadowOf((android.webkit.WebView) tracking.findViewById(R.id.webview_convert_wuliu)).getLastLoadedUrl());
    }
}
