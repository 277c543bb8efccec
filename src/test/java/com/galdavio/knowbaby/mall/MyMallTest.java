/*
 * Tests My mall: the order list with its status texts and per-status buttons, order detail,
 * logistics, paying an unpaid order again, asking for a refund, reviewing a shipped order, and the
 * review list. Most tests call openOrders, which seeds three orders for a logged-in user and keeps
 * the list screen and its controller in fields. row() and the pause/resume refresh checks then
 * work on that screen. The refund and review tests press the same row's button twice, once
 * accepted and once refused.
 */
package com.galdavio.knowbaby.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.ui.ConvertItemDetail;
import com.galdavio.knowbaby.ui.MallMain;
import com.galdavio.knowbaby.ui.MallOrderConfirm;
import com.galdavio.knowbaby.ui.MallOrderDetail;
import com.galdavio.knowbaby.ui.MallOrderList;
import com.galdavio.knowbaby.ui.MallOrderResult;
import com.galdavio.knowbaby.ui.MallRefund;
import com.galdavio.knowbaby.ui.MallReviewDetail;
import com.galdavio.knowbaby.ui.MallReviewList;
import com.galdavio.knowbaby.ui.MallReviewSuccess;
import com.galdavio.knowbaby.ui.MyMall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

/** My mall: the orders with their buttons by status (detail, pay again, refund, review, logistics), my reviews. */
public class MyMallTest extends MallTestBase {

    /**
     * Set by openOrders and null in tests that do not call it.
     */
    private User user;
    private Rec unpaid, paid, shipped;
    private ActivityController<MallOrderList> controller;
    private MallOrderList list;

    /** The user's three orders, awaiting payment, awaiting shipment and shipped, in My mall's order list. */
    private void openOrders() throws Exception {
        user = logIn(true);
        // The address id ties each order to the address that the detail and confirm screens show.
        int addr = MallOrderTest.address(user.getId(), "王芳", 1).i("id");
        // Statuses 1, 2 and 3 are inserted in that order, so the newest-first list puts shipped at
        // 0 and unpaid at 2.
        unpaid = order(user.getId(), addr, "nb", 1, 1);
        paid = order(user.getId(), addr, "s", 2, 2);
        shipped = order(user.getId(), addr, "m", 1, 3);
        MyMall my = Robolectric.buildActivity(MyMall.class).setup().get();
        click(my, R.id.layout_mall_mymall_order);
        controller = Robolectric.buildActivity(MallOrderList.class, next(MallOrderList.class)).setup();
        list = controller.get();
        waitUntil(() -> count(list) == 3);
    }

    /** The list's row for that position (newest order first) with the order it shows. */
    private View row(int position) {
        // Passes no view to reuse, so each call builds a fresh row.
        return adapter(list).getView(position, null, pullToRefreshList(list).getRefreshableView());
    }

    /**
     * visible lists pay, refund, review and logistics in that order; 1 expects VISIBLE and any
     * other value GONE, and it needs all four entries.
     */
    private static void assertButtons(View row, int... visible) {
        int[] buttons = {R.id.btn_mall_order_item_pay, R.id.btn_mall_order_item_refund,
                R.id.btn_mall_order_item_review, R.id.btn_mall_order_item_wuliu};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(visible[i] == 1 ? View.VISIBLE : View.GONE, row.findViewById(buttons[i]).getVisibility());
        }
    }

    @Test
    public void ordersShowTheirStateAndLeadToDetailLogisticsAndPayingAgain() throws Exception {
        openOrders();
        View s = row(0), p = row(1), u = row(2);
        assertEquals(shipped.s("orderNumber"), text(s, R.id.txt_mall_order_number));
        assertEquals("已发货", text(s, R.id.txt_mall_order_status));
        // Shipped offers review and logistics, awaiting shipment only refund, and awaiting payment
        // only pay.
        assertButtons(s, 0, 0, 1, 1);
        assertEquals("等待发货", text(p, R.id.txt_mall_order_status));
        assertButtons(p, 0, 1, 0, 0);
        assertEquals("等待付款", text(u, R.id.txt_mall_order_status));
        // The payType seeded by order() shows as its pay-type name.
        assertEquals("支付宝", text(u, R.id.txt_mall_order_payType));
        assertButtons(u, 1, 0, 0, 0);
        // Three orders fit on one page, so pulling for more only shows the last-page toast.
        pull(pullToRefreshList(list), true);
        waitUntil(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));

        s.findViewById(R.id.btn_mall_order_item_wuliu).performClick();
        // The logistics button passes the order's "orderNo" courier text unchanged as
        // "order_number".
        assertEquals("顺丰:SF1001", next(ConvertItemDetail.class).getSerializableExtra("order_number"));
        s.findViewById(R.id.btn_mall_order_item_order).performClick();
        Activity detail = start(MallOrderDetail.class, next());
        assertEquals("王芳", text(detail, R.id.txt_mall_order_detail_uname));
        assertEquals("M码", text(detail, R.id.txt_mall_order_detail_size));
        assertEquals("已发货", text(detail, R.id.txt_mall_order_detail_status));
        click(detail, R.id.btn_mall_order_detail_wuliu);
        Activity logistics = start(ConvertItemDetail.class, next());
        // The logistics page loads a tracking URL ending with the part of orderNo after the colon.
        assertEquals("http://m.kuaidi100.com/result.jsp?nu=SF1001", shadowOf(
                (WebView) logistics.findViewById(R.id.webview_convert_wuliu)).getLastLoadedUrl());

        // Paying again reuses the unpaid order: same order number, the message saved as its
        // review, status still 1, and a price of 79.0 for its single item.
        u.findViewById(R.id.btn_mall_order_item_pay).performClick();
        MallOrderConfirm c = start(MallOrderConfirm.class, next());
        waitUntil(() -> "王芳".equals(text(c, R.id.txt_mall_order_confirm_address_uname)));
        assertEquals("79.0", text(c, R.id.txt_mall_order_confirm_price));
        type(c, R.id.edt_mall_order_confirm_message, "下午送");
        click(c, R.id.btn_mall_order_confirm_submit);
        MallOrderResult r = start(MallOrderResult.class, next());
        waitUntil(() -> "已下单，待付款".equals(text(r, R.id.txt_order_state)));
        assertEquals("订单号：" + unpaid.s("orderNumber"), text(r, R.id.txt_order_number));
        assertEquals("下午送", unpaid.s("review"));
        assertEquals(1, unpaid.i("status"));

        // An order with no pay type yet, shown in a recycled row, shows no pay type.
        unpaid.put("payType", 0);
        // The old adapter is kept so the wait below can tell, by identity, when pause and resume
        // have loaded a new one.
        Object before = adapter(list);
        controller.pause().resume();
        waitUntil(() -> adapter(list) != before);
        // The paid row's view is handed in as the recycled view for position 2.
        assertEquals("", text(adapter(list).getView(2, p, pullToRefreshList(list).getRefreshableView()),
                R.id.txt_mall_order_payType));
    }

    @Test
    public void refundIsAskedOnceForAPaidOrder() throws Exception {
        openOrders();
        // The row is built once, so the second press still offers refund from the row's stale
        // status, and the refusal has to come from the shop.
        View p = row(1);
        Intent toRefund = null;
        for (int i = 0; i < 2; i++) {
            p.findViewById(R.id.btn_mall_order_item_refund).performClick();
            toRefund = next(MallRefund.class);
            MallRefund refund = start(MallRefund.class, toRefund);
            Spinner reasons = (Spinner) refund.findViewById(R.id.spn_mallRefundType);
            // Waits for the three refund reasons, then idles so the spinner settles before
            // submitting.
            waitUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 3);
            idleFor(100);
            // An empty description is refused before any request is sent.
            click(refund, R.id.btn_mall_refund_submit);
            assertToast("请描述您的退款说明");
            type(refund, R.id.editText_mall_refund_content, "尺码不合适");
            click(refund, R.id.btn_mall_refund_submit);
            if (i == 0) {
                waitUntil(refund::isFinishing);
                assertToast("退款申请已提交");
                // The accepted request moves the order to status 5, so the second request is
                // refused and the screen stays open.
                assertEquals(5, paid.i("status"));
            } else {
                waitUntil(() -> "该订单不能申请退款".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(refund.isFinishing());
            }
        }
    }

    @Test
    public void ordersShowAPulledPageAfterAFailedFirstLoad() throws Exception {
        User user = logIn(true);
        int addr = MallOrderTest.address(user.getId(), "王芳", 1).i("id");
        // 21 orders make a first page of 20 and a second of 1.
        for (int i = 0; i < 21; i++) {
            order(user.getId(), addr, "s", 1, 1);
        }
        // The first page's request fails; the count of 1 after the pull shows the pull fetched the
        // single row beyond the first 20.
        BackendServer.failNext("mall_order_queryAll");
        Activity orders = start(MallOrderList.class);
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        pull(pullToRefreshList(orders), true);
        waitUntil(() -> count(orders) == 1);
    }

    @Test
    public void myReviewsLoadEachPageAfterAFailedRequest() throws Exception {
        User user = logIn(true);
        // 23 reviews give pages of 20 and 3, as the shared pull check expects.
        for (int i = 0; i < 23; i++) {
            Store.insert("mall_reviews", Rec.of("userid", user.getId(), "orderNumber", "T" + i, "content", "好", "type", 5));
        }
        BackendServer.failNext("mall_review_queryAll");
        Activity reviews = start(MallReviewList.class);
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        pullsAfterFailedLoad(pullToRefreshList(reviews), "mall_review_queryAll", 3, () -> count(reviews));
    }

    @Test
    public void shippedOrderIsReviewedOnceAndShowsInMyReviews() throws Exception {
        openOrders();
        View s = row(0);
        for (int i = 0; i < 2; i++) {
            s.findViewById(R.id.btn_mall_order_item_review).performClick();
            Activity review = start(MallReviewDetail.class, next());
            // Submitting before any rating is refused; 5 stars shows the good-review label.
            click(review, R.id.btn_mall_review_detail_submit);
            assertToast("请选择评价星数");
            ((RatingBar) review.findViewById(R.id.ratingbar_mall_review)).setRating(5);
            assertEquals("好评", text(review, R.id.txt_mall_review_type));
            type(review, R.id.editText_mall_review_detail_content, "很柔软");
            click(review, R.id.btn_mall_review_detail_submit);
            if (i == 0) {
                // The submit is asynchronous, so this waits until the success screen's intent has
                // been started.
                waitUntil(() -> shadowOf(review).peekNextStartedActivity() != null);
                Activity done = start(MallReviewSuccess.class, next());
                // The success screen's textView4 goes back to MallMain, and the order's
                // reviewStatus becomes 2.
                click(done, R.id.textView4);
                next(MallMain.class);
                assertEquals(2, shipped.i("reviewStatus"));
            } else {
                waitUntil(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        // After the refresh the shipped row offers only logistics, its review button gone.
        Object before = adapter(list);
        controller.pause().resume();
        waitUntil(() -> adapter(list) != before);
        assertButtons(row(0), 0, 0, 0, 1);

        MyMall my = Robolectric.buildActivity(MyMall.class).setup().get();
        click(my, R.id.layout_mall_mymall_review);
        Activity reviews = start(MallReviewList.class, next());
        // The store was reset, so the one review just written is the only one listed.
        waitUntil(() -> count(reviews) == 1);
        View mine = adapter(reviews).getView(0, null, pullToRefreshList(reviews).getRefreshableView());
        assertEquals(shipped.s("orderNumber"), text(mine, R.id.txt_mall_review_ordernumber));
        assertEquals("很柔软", text(mine, R.id.txt_mall_review_content));
        assertEquals("好评", text(mine, R.id.txt_mall_review_type));
    }
}
