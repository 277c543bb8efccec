// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: the user's
// delivery addresses, shared by the points exchange and the mall.
package backend;

import static backend.Rec.reply;

public final class AddressApi {
    static final String ADDRESSES = "addresses";

    private AddressApi() {
    }

    public static void register(BackendServer server) {
        server.on("address_add", r -> {
            int userId = r.num("taddress.userId");
            if (Store.user(userId) == null) {
                return reply(1, "用户不存在");
            }
            Rec a = Rec.of("userId", userId, "receiptName", r.get("taddress.receiptName"),
                    "receiptTel", r.get("taddress.receiptTel"), "province", r.get("taddress.province"),
                    "city", r.get("taddress.city"), "county", r.get("taddress.county"),
                    "address", r.get("taddress.address"), "zipcode", r.get("taddress.zipcode"),
                    "isDefault", mine(userId).isEmpty() ? 1 : 0);
            Store.insert(ADDRESSES, a);
            return reply(0, "添加成功");
        });
        server.on("address_list", r -> r.page(mine(r.num("user_id"))));
        server.on("mall_address_info", r -> {
            Rec a = Store.find(ADDRESSES, "id", r.get("taddress.id"));
            return r.page(a == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(a));
        });
    }

    static java.util.List<Rec> mine(int userId) {
        return Store.where(ADDRESSES, a -> a.i("userId") == userId);
    }
}
