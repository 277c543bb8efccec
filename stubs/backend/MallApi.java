// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: the baby mall
// (sale activities with their goods, orders, the WeChat prepay and pay check, refunds, reviews). The pay
// check asks the WeChat stand-in (WXAPIFactory.isPaid), which answers unpaid unless a test marked it paid.
package backend;

import static backend.Rec.reply;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class MallApi {
    static final String GOODS = "mall_goods", ACTIVITIES = "mall_activities", ORDERS = "mall_orders",
            PREPAYS = "mall_prepays", REFUND_TYPES = "mall_refund_types", REFUNDS = "mall_refunds",
            REVIEWS = "mall_reviews";
    static final List<String> SIZES = Arrays.asList("nb", "s", "m", "l", "xl", "xxl");
    /** The app's WeChat app id, and the shop's merchant id and signing key at WeChat pay. */
    static final String APP_ID = "WX_APP_ID_PLACEHOLDER", PARTNER_ID = "1900000109", PAY_KEY = "knowbaby-pay-key";

    private MallApi() {
    }

    public static void register(BackendServer server) {
        Store.loadSeed("mall");
        server.on("mall_activity_queryAll", r -> {
            List<Rec> rows = new ArrayList<>();
            for (Rec a : Store.table(ACTIVITIES)) {
                rows.add(joined(a));
            }
            return r.page(rows).with("serverTime", Store.now());
        });
        server.on("mall_activity_goods_detail", r -> {
            Rec a = Store.find(ACTIVITIES, "id", r.get("tmallactivity.id"));
            return a == null ? reply(1, "活动不存在").with("map", Collections.emptyList())
                    : reply(0, "").with("map", Collections.singletonList(joined(a)));
        });
        server.on("mall_deal_info", r -> {
            List<Rec> map = new ArrayList<>();
            for (String size : SIZES) {
                map.add(Rec.of("size", size, "num", sold(r.num("tmallactivity.id"), size)));
            }
            return reply(0, "").with("map", map);
        });
        server.on("mall_order_add", MallApi::addOrder);
        server.on("mall_order_update", r -> {
            Rec o = Store.find(ORDERS, "id", r.get("tmallorder.id"));
            if (o == null || o.i("status") != 1) {
                return reply(1, "该订单不能付款");
            }
            Rec addr = Store.find(AddressApi.ADDRESSES, "id", r.get("tmallorder.addressid"));
            if (addr == null || addr.i("userId") != o.i("userId")) {
                return reply(5, "请选择您的收货地址");
            }
            o.put("addressid", addr.i("id"));
            o.put("payType", r.num("tmallorder.payType"));
            o.put("review", r.get("tmallorder.review"));
            return reply(0, "").with("id", o.i("id")).with("orderNumber", o.s("orderNumber")).with("price", o.get("price"));
        });
        server.on("mall_order_queryAll", r -> {
            List<Rec> rows = new ArrayList<>();
            for (Rec o : Store.where(ORDERS, o -> o.i("userId") == r.num("userId"))) {
                Rec g = Store.find(GOODS, "id", o.get("goodsId"));
                Rec a = Store.find(AddressApi.ADDRESSES, "id", o.get("addressid"));
                Rec row = new Rec();
                row.putAll(o);
                rows.add(0, row.with("gname", g.s("gname")).with("imgUrl", g.s("imgUrl"))
                        .with("receipt_name", a.s("receiptName")).with("receipt_tel", a.s("receiptTel"))
                        .with("province", a.s("province")).with("city", a.s("city"))
                        .with("county", a.s("county")).with("address", a.s("address")));
            }
            return r.page(rows);
        });
        server.on("payRequest.jsp", MallApi::prepay);
        server.on("mall_order_mallOrderPayNotice", r -> {
            Rec o = Store.find(ORDERS, "orderNumber", r.get("tmallorder.orderNumber"));
            if (o == null) {
                return reply(1, "订单不存在");
            }
            if (o.i("status") == 1 && Store.first(PREPAYS, p -> p.s("orderNumber").equals(o.s("orderNumber"))
                    && WXAPIFactory.isPaid(p.s("prepayId"))) != null) {
                o.put("status", 2);
            }
            return o.i("status") == 1 ? reply(2, "订单未支付") : reply(0, "订单已支付");
        });
        server.on("mall_refund_type_queryAll", r -> Rec.of("data", Store.table(REFUND_TYPES)));
        server.on("mall_refund_add", r -> {
            Rec o = Store.find(ORDERS, "id", r.get("tmallrefund.orderid"));
            if (o == null || o.i("status") != 2) {
                return reply(1, "该订单不能申请退款");
            }
            if (Store.find(REFUND_TYPES, "id", r.get("tmallrefund.typeid")) == null) {
                return reply(2, "请选择退款原因");
            }
            Store.insert(REFUNDS, Rec.of("orderid", o.i("id"), "typeid", r.num("tmallrefund.typeid"),
                    "content", r.get("tmallrefund.content"), "time", Store.now()));
            o.put("status", 5);
            return reply(0, "退款申请已提交");
        });
        server.on("mall_review_queryAll", r -> {
            List<Rec> rows = Store.where(REVIEWS, v -> v.i("userid") == r.num("userId"));
            Collections.reverse(rows);
            return r.page(rows);
        });
        server.on("mall_review_add", r -> {
            Rec o = Store.find(ORDERS, "id", r.get("tmallreview.orderid"));
            if (o == null || o.i("userId") != r.num("tmallreview.userid")) {
                return reply(1, "订单不存在");
            }
            if (o.i("status") != 3 && o.i("status") != 4) {
                return reply(2, "订单未发货，暂不能评价");
            }
            if (o.i("reviewStatus") == 2) {
                return reply(3, "该订单已评价");
            }
            Store.insert(REVIEWS, Rec.of("orderid", o.i("id"), "orderNumber", o.s("orderNumber"),
                    "userid", o.i("userId"), "activityId", o.i("activityId"), "type", r.num("tmallreview.type"),
                    "content", r.get("tmallreview.content"), "time", Store.now()));
            o.put("reviewStatus", 2);
            return reply(0, "评价成功");
        });
    }

    /** The activity with its goods' fields, and its status: 1 running, 2 not started, 3 ended. */
    private static Rec joined(Rec a) {
        String now = Store.now();
        Rec j = new Rec();
        j.putAll(Store.find(GOODS, "id", a.get("gid")));
        j.putAll(a);
        return j.with("status", now.compareTo(a.s("startTime")) < 0 ? 2 : now.compareTo(a.s("endTime")) > 0 ? 3 : 1);
    }

    /** Pieces of the size ordered in the activity's orders that hold stock (awaiting payment to refund asked). */
    private static int sold(int activityId, String size) {
        int sold = 0;
        for (Rec o : Store.where(ORDERS, o -> o.i("activityId") == activityId && o.s("size").equals(size)
                && o.i("status") >= 1 && o.i("status") <= 5)) {
            sold += o.i("num");
        }
        return sold;
    }

    /** A count scaled by the activity's sale proportion (a percentage), as the app counts it. */
    private static int scaled(Rec a, int count) {
        return (int) Math.round(count * ((Number) a.get("proportion")).floatValue() * 0.01);
    }

    private static Object addOrder(Request r) {
        Rec a = Store.find(ACTIVITIES, "id", r.get("tmallorder.activityid"));
        String size = r.get("tmallorder.size");
        int num = r.num("tmallorder.num");
        int userId = r.num("tmallorder.userid");
        if (a == null || joined(a).i("status") != 1) {
            return reply(1, "该活动未开始或者已经结束");
        }
        String key = SIZES.contains(size) ? "size" + Character.toUpperCase(size.charAt(0)) + size.substring(1) : "";
        if (num < 1 || a.i(key) == 0) {
            return reply(2, "请选择尺码和数量");
        }
        if (a.i("num") > 0 && num > a.i("num")) {
            return reply(3, "每次购买的数量不能超过" + a.i("num"));
        }
        if (scaled(a, num) > scaled(a, a.i(key)) - scaled(a, sold(a.i("id"), size))) {
            return reply(4, "您购买的数量大于库存");
        }
        Rec addr = Store.find(AddressApi.ADDRESSES, "id", r.get("tmallorder.addressid"));
        if (addr == null || addr.i("userId") != userId) {
            return reply(5, "请选择您的收货地址");
        }
        float price = ((Number) a.get(key + "price")).floatValue() * num;
        Rec o = Store.insert(ORDERS, Rec.of("orderNumber", "", "orderNo", "", "createTime", Store.now(),
                "activityId", a.i("id"), "goodsId", a.i("gid"), "userId", userId, "size", size, "num", num,
                "price", price, "addressid", addr.i("id"), "payType", r.num("tmallorder.payType"),
                "review", r.get("tmallorder.review"), "status", 1, "reviewStatus", 1));
        o.put("orderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%05d", o.i("id")));
        return reply(0, "下单成功").with("id", o.i("id")).with("orderNumber", o.s("orderNumber")).with("price", price);
    }

    /**
     * WeChat pay's unified order for an unpaid order, as the shop's server makes it: a prepay for the
     * stored total, recorded, and the signed fields the app hands to WeChat.
     */
    private static Object prepay(Request r) throws Exception {
        Rec o = Store.find(ORDERS, "orderNumber", r.get("orderNumber"));
        if (o == null || o.i("status") != 1) {
            return reply(1, "订单不存在或已付款");
        }
        // The app URL-encodes goodsName before the form encoding, which the server has undone.
        String body = URLDecoder.decode(r.get("goodsName"), "UTF-8") + " " + r.get("size").toUpperCase() + "码";
        // The prepay id is made up locally from a random UUID here, whereas at WeChat pay the
        // shop's server gets it from WeChat in the answer to its unified order request.
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        Store.insert(PREPAYS, Rec.of("prepayId", prepayId, "orderNumber", o.s("orderNumber"), "body", body,
                "totalFee", Math.round(((Number) o.get("price")).floatValue() * 100), "time", Store.now()));
        Rec req = Rec.of("appid", APP_ID, "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "package", "Sign=WXPay", "partnerid", PARTNER_ID, "prepayid", prepayId,
                "timestamp", String.valueOf(new Date().getTime() / 1000));
        StringBuilder signed = new StringBuilder();
        for (String k : new String[] {"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
            signed.append(k).append('=').append(req.s(k)).append('&');
        }
        return req.with("sign", AccountApi.md5(signed + "key=" + PAY_KEY).toUpperCase());
    }
}
