/*
 * Tests the order flow: the confirm screen opened from a goods-detail choice, placing the order,
 * paying it through the WeChat pay entry activity, an order the shop refuses, and choosing or
 * adding delivery addresses. Screens that start one another are chained by taking the next started
 * intent and building the target activity from it. Results sent back to a caller are delivered
 * with receiveResult. Each outcome is checked both on screen and in the Store rows it writes.
 */
package com.galdavio.knowbaby.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.ui.AddressManager;
import com.galdavio.knowbaby.ui.AddressManagerEditActivity;
import com.galdavio.knowbaby.ui.Main;
import com.galdavio.knowbaby.ui.MallGoodsDetail;
import com.galdavio.knowbaby.ui.MallMain;
import com.galdavio.knowbaby.ui.MallOrderConfirm;
import com.galdavio.knowbaby.ui.MallOrderFail;
import com.galdavio.knowbaby.ui.MallOrderResult;
import com.galdavio.knowbaby.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Rec;
import backend.Store;

/** Confirming an order, placing and paying it through WeChat, and the delivery addresses. */
public class MallOrderTest extends MallTestBase {

    /**
     * Inserts a delivery address with fixed contact and area fields and returns the stored row,
     * whose "id" MyMallTest ties its orders to; isDefault 1 marks the address the confirm screen
     * shows first.
     */
    static Rec address(int userId, String name, int isDefault) {
        return Store.insert("addresses", Rec.of("userId", userId, "receiptName", name, "receiptTel", "13800000000",
                "province", "北京市", "city", "北京市", "county", "海淀区", "address", "中关村大街1号",
                "zipcode", "100080", "isDefault", isDefault));
    }

    /** The confirm screen for the size and quantity chosen on activity 1's detail. */
    static MallOrderConfirm confirm(int sizeButton, int num) throws Exception {
        MallGoodsDetail d = openDetail(1);
        click(d, sizeButton);
        // The typed quantity replaces the detail's default of 1 before submitting.
        type(d, R.id.edt_mall_goods_num, String.valueOf(num));
        click(d, R.id.btn_mall_goods_detail_submit);
        return start(MallOrderConfirm.class, next());
    }

    @Test
    public void orderStaysUnpaidUntilWeChatPaysIt() throws Exception {
        User user = logIn(true);
        // Two addresses, only the first the default, so the confirm screen must pick it over the
        // other.
        address(user.getId(), "王芳", 1);
        address(user.getId(), "李雷", 0);
        MallOrderConfirm c = confirm(R.id.btn_mall_goods_detail_chicun_nb, 2);
        waitUntil(() -> "王芳".equals(text(c, R.id.txt_mall_order_confirm_address_uname)));
        assertEquals("北京市北京市海淀区中关村大街1号", text(c, R.id.txt_mall_order_confirm_address_addr));
        // Two of size nb at 79.0 each give the 158.0 total, which is also the stored price.
        assertEquals("158.0元", text(c, R.id.txt_mall_order_confirm_total));
        // Choosing WeChat pay is what stores payType 1 on the order.
        click(c, R.id.checkbox_mall_weixinpay);
        type(c, R.id.edt_mall_order_confirm_message, "请周末送货");
        click(c, R.id.btn_mall_order_confirm_submit);

        // Built through its controller so the result screen can be stopped and restarted later to
        // reload the order's state.
        ActivityController<MallOrderResult> rc = Robolectric.buildActivity(MallOrderResult.class,
                next(MallOrderResult.class)).setup();
        MallOrderResult r = rc.get();
        waitUntil(() -> "已下单，请在微信中完成付款".equals(text(r, R.id.txt_order_state)));
        // The status checks further on read this same Rec, so they see the store's updates to the
        // order through it.
        Rec order = Store.find("mall_orders", "userId", user.getId());
        assertEquals("订单号：" + order.s("orderNumber"), text(r, R.id.txt_order_number));
        assertEquals(158f, ((Number) order.get("price")).floatValue(), 0.001);
        assertEquals("请周末送货", order.s("review"));
        assertEquals(1, order.i("payType"));
        // The result screen hands over to the WeChat pay entry; the intent is kept so it can be
        // replayed after the payment is marked.
        Intent toWeChat = next(WXPayEntryActivity.class);

        // With no payment recorded yet the entry reports failure and returns to MallMain, and
        // after a restart the order still shows unpaid with status 1.
        Activity wx = start(WXPayEntryActivity.class, toWeChat);
        assertToast("支付结果：支付失败！");
        next(MallMain.class);
        rc.pause().stop().restart();
        waitUntil(() -> "订单未支付".equals(text(r, R.id.txt_order_state)));
        assertEquals(1, order.i("status"));

        // The prepay row stored for this order number holds the prepay id; marking it paid makes
        // the replayed entry report success.
        WXAPIFactory.markPaid(Store.find("mall_prepays", "orderNumber", order.s("orderNumber")).s("prepayId"));
        wx = start(WXPayEntryActivity.class, toWeChat);
        assertToast("支付结果：支付成功！");
        next(MallMain.class);
        // The controller is resumed and cycled again so the restart reloads the now paid order,
        // status 2.
        rc.resume().pause().stop().restart();
        waitUntil(() -> "已付款，等待发货".equals(text(r, R.id.txt_order_state)));
        assertEquals(2, order.i("status"));
    }

    @Test
    public void orderNeedsAnAddressAndFailsWhenTheShopRefusesIt() throws Exception {
        User user = logIn(true);
        // This user has no address yet, so the confirm screen shows its no-address hint.
        MallOrderConfirm c = confirm(R.id.btn_mall_goods_detail_chicun_s, 1);
        waitUntil(() -> c.findViewById(R.id.txt_mall_order_confirm_noAddress).getVisibility() == View.VISIBLE);
        click(c, R.id.btn_mall_order_confirm_submit);
        assertToast("请选择您的收货地址");
        assertNull(shadowOf(c).getNextStartedActivity());
        // The property is set only around this click so the WeChat support check sees it, and
        // cleared in finally even if the click throws, so later tests never see it.
        System.setProperty("wechat.support.api", "0");
        try {
            click(c, R.id.checkbox_mall_weixinpay);
        } finally {
            System.clearProperty("wechat.support.api");
        }
        assertToast("您的手机未安装微信或者微信版本过低");
        assertFalse(((CheckBox) c.findViewById(R.id.checkbox_mall_weixinpay)).isChecked());

        // Added after the screen loaded, so it can reach the confirm screen only through the
        // address manager's result.
        address(user.getId(), "王芳", 1);
        click(c, R.id.txt_mall_order_confirm_address_manager);
        Intent toManager = next(AddressManager.class);
        Activity manager = start(AddressManager.class, toManager);
        ListView list = (ListView) manager.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Picking the only row finishes the manager with RESULT_OK and the chosen address in its
        // result intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        // Delivers the manager's result to the confirm screen as the platform would on return.
        shadowOf(c).receiveResult(toManager, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        assertEquals(View.GONE, c.findViewById(R.id.txt_mall_order_confirm_noAddress).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.layout_address_receipter).getVisibility());
        assertEquals("王芳", text(c, R.id.txt_mall_order_confirm_address_uname));

        // Another user's order of 30 in size s at status 2 takes the stock, so the shop refuses
        // this order: the result screen finishes, the failure screen opens and no order is stored
        // for this user.
        order(0, 0, "s", 30, 2);
        click(c, R.id.btn_mall_order_confirm_submit);
        MallOrderResult r = start(MallOrderResult.class, next());
        waitUntil(() -> r.isFinishing());
        Activity fail = start(MallOrderFail.class, next());
        assertNull(Store.find("mall_orders", "userId", user.getId()));
        // The failure screen's textView3 leads back to Main.
        click(fail, R.id.textView3);
        next(Main.class);
    }

    @Test
    public void addressIsAddedWithTheAreaSpinners() throws Exception {
        User user = logIn(true);
        Activity manager = Robolectric.buildActivity(AddressManager.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.listview);
        // Waits for the adapter to be set, since a count of 0 read before the load would prove
        // nothing.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        click(manager, R.id.imgview_navbar_add);
        Intent toEdit = next(AddressManagerEditActivity.class);
        Activity edit = start(AddressManagerEditActivity.class, toEdit);
        type(edit, R.id.edt_name, "王芳");
        type(edit, R.id.edt_tel, "13800000000");
        type(edit, R.id.ed_address, "中关村大街1号");
        type(edit, R.id.ed_zipcode, "100080");
        // Name, phone, street and zipcode are filled but no province, which the form refuses.
        click(edit, R.id.btn_submit);
        assertToast("请选择省份");
        ((Spinner) edit.findViewById(R.id.sp_province)).setSelection(4);
        idleFor(100);
        ((Spinner) edit.findViewById(R.id.spn_city)).setSelection(1);
        idleFor(100);
        ((Spinner) edit.findViewById(R.id.spn_area)).setSelection(2);
        click(edit, R.id.btn_submit);
        waitUntil(() -> edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Rec added = Store.find("addresses", "userId", user.getId());
        assertEquals("广东省深圳市南山区", added.s("province") + added.s("city") + added.s("county"));
        // The user's first address is stored as the default.
        assertEquals(1, added.i("isDefault"));

        // The edit screen's result, with no data, makes the manager reload its list.
        shadowOf(manager).receiveResult(toEdit, Activity.RESULT_OK, null);
        waitUntil(() -> list.getAdapter().getCount() == 1);
    }
}
