// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: points
// (codes, log, balance, lottery), the points exchange (goods, orders) and invitations. Every balance
// change goes through Store.addPoints.
package backend;

import static backend.Rec.reply;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public final class IntegralApi {
    static final String GOODS = "convert_goods", CODES = "points_codes", ORDERS = "convert_orders";
    /** Points one lottery draw costs. */
    static final int LOTTERY_COST = 10;
    /** Points of the prize tiers 1..5 (index = tier; 0 = no prize) and their weights out of 100. */
    static final int[] PRIZES = {0, 100, 50, 30, 20, 10};
    static final int[] WEIGHTS = {50, 1, 4, 10, 15, 20};

    private IntegralApi() {
    }

    public static void register(BackendServer server) {
        Store.loadSeed("integral");
        server.on("integral_add", r -> {
            int userId = r.num("tintegarycdkey.userId");
            if (Store.user(userId) == null) {
                return reply(1, "用户不存在").with("num", 0);
            }
            Rec code = r.get("code").isEmpty() ? null : Store.find(CODES, "code", r.get("code"));
            if (code == null) {
                return reply(2, "积分码无效").with("num", 0);
            }
            if (code.i("userId") != 0) {
                return reply(3, "该积分码已被使用").with("num", 0);
            }
            code.with("userId", userId).put("useTime", Store.now());
            Store.addPoints(userId, code.i("integral"), "扫码获得积分");
            return reply(0, "恭喜您获得" + code.i("integral") + "积分").with("num", code.i("integral"));
        });
        server.on("integral_log", r -> {
            String month = r.get("curr_date").replaceFirst("^(\\d{4})(\\d{2})$", "$1-$2-");
            List<Rec> rows = Store.where(Store.LEDGER,
                    l -> l.i("userId") == r.num("user_id") && l.s("time").startsWith(month));
            Collections.reverse(rows);
            return r.page(rows);
        });
        server.on("user_queryUserIntegral", r -> {
            Rec u = Store.user(r.num("user_id"));
            return u == null ? reply(1, "用户不存在") : reply(0, "").with("integral", u.i("integral"));
        });
        server.on("integral_lottery", r -> {
            int userId = r.num("user_id");
            Rec u = Store.user(userId);
            if (u == null) {
                return reply(1, "用户不存在").with("lottery", 0).with("last_integral", 0);
            }
            if (u.i("integral") < LOTTERY_COST) {
                return reply(2, "您的积分不足" + LOTTERY_COST + "分").with("lottery", 0)
                        .with("last_integral", u.i("integral"));
            }
            int balance = Store.addPoints(userId, -LOTTERY_COST, "积分抽奖");
            int tier = 0;
            for (int roll = ThreadLocalRandom.current().nextInt(100); roll >= WEIGHTS[tier]; tier++) {
                roll -= WEIGHTS[tier];
            }
            if (tier > 0) {
                balance = Store.addPoints(userId, PRIZES[tier], "抽奖获得积分");
            }
            return reply(0, tier > 0 ? "恭喜您抽中" + PRIZES[tier] + "积分" : "很遗憾，没有抽中")
                    .with("lottery", tier).with("last_integral", balance);
        });
        server.on("goods_show", r -> r.page(Store.table(GOODS)));
        server.on("orders_add", r -> {
            int userId = r.num("user_id");
            Rec u = Store.user(userId);
            Rec goods = Store.find(GOODS, "id", r.num("goods_id"));
            Rec address = Store.find(AddressApi.ADDRESSES, "id", r.num("address_id"));
            if (u == null || goods == null) {
                return reply(1, u == null ? "用户不存在" : "该商品不存在");
            }
            if (address == null || address.i("userId") != userId) {
                return reply(2, "请选择收货地址");
            }
            int cost = goods.i("price") * Math.max(1, r.num("num"));
            if (u.i("integral") < cost) {
                return reply(3, "积分不足，兑换" + goods.s("name") + "需要" + cost + "积分");
            }
            Store.addPoints(userId, -cost, "兑换" + goods.s("name"));
            Store.insert(ORDERS, Rec.of("userId", userId, "goodsId", goods.i("id"), "addressId", address.i("id"),
                    "num", Math.max(1, r.num("num")), "name", goods.s("name"), "total_price", cost,
                    "time", Store.now(), "order_no", "", "state", 0));
            return reply(0, "您已用" + cost + "积分兑换" + goods.s("name") + "，我们会尽快为您发货");
        });
        server.on("orders_list", r -> {
            List<Rec> rows = Store.where(ORDERS, o -> o.i("userId") == r.num("user_id"));
            Collections.reverse(rows);
            return reply(0, "").with("data", rows);
        });
        server.on("user_invatation", r -> {
            Rec u = Store.user(r.num("tuser.id"));
            return u == null ? reply(1, "用户不存在") : reply(0, "您的邀请码是" + u.s("recommendNo"));
        });
    }
}
