// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: the baby
// (register, edit, head image), the user's profile, the yearly birthday points and Home's mall promo.
package backend;

import static backend.Rec.reply;
import static backend.Store.BABIES;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class BabyApi {
    /** Points given once a year on the baby's birthday. */
    static final int BIRTH_POINTS = 50;
    static final String BIRTH_REMARK = "宝宝生日赠送积分";
    static final String PROMOS = "baby_mall";

    private BabyApi() {
    }

    public static void register(BackendServer server) {
        Store.loadSeed("baby");
        server.on("regist_baby", r -> {
            int userId = r.num("tbaby.userId");
            if (Store.user(userId) == null) {
                return reply(1, "用户不存在");
            }
            if (Store.babyOf(userId) != null) {
                return reply(2, "已登记过宝宝信息");
            }
            Rec b = fill(Rec.of("userId", userId, "headImg", ""), r);
            return b == null ? reply(3, "宝宝姓名或生日不正确") : reply(0, "添加成功").with("baby", Store.insert(BABIES, b));
        });
        server.on("baby_update", r -> {
            Rec b = Store.find(BABIES, "id", r.num("tbaby.id"));
            if (b == null) {
                return reply(1, "宝宝不存在");
            }
            Rec changed = fill(new Rec(), r);
            if (changed == null) {
                return reply(3, "宝宝姓名或生日不正确");
            }
            b.putAll(changed);
            return reply(0, "更新成功").with("baby", b);
        });
        server.on("upload_file", r -> {
            Rec b = Store.find(BABIES, "id", r.num("baby_id"));
            if (b == null || r.file("headImg") == null) {
                return reply(1, b == null ? "宝宝不存在" : "请选择头像");
            }
            b.put("headImg", r.file("headImg"));
            return reply(0, "上传成功").with("headImg", b.s("headImg"));
        });
        server.on("user_update", r -> {
            Rec u = Store.user(r.num("tuser.id"));
            if (u == null) {
                return reply(1, "用户不存在");
            }
            u.with("email", r.get("tuser.email")).with("mobile", r.get("tuser.mobile"))
                    .with("province", r.num("tuser.province")).with("city", r.num("tuser.city"))
                    .with("county", r.num("tuser.county")).with("address", r.get("tuser.address"));
            return reply(0, "更新成功").with("user", u);
        });
        server.on("user_baby_zsjf", r -> {
            int userId = r.num("tuser.id");
            Rec b = Store.user(userId) == null ? null : Store.babyOf(userId);
            String today = Store.now();
            if (b == null || !b.s("birthday").substring(5, 10).equals(today.substring(5, 10))) {
                return reply(1, "今天不是宝宝的生日");
            }
            if (Store.first(Store.LEDGER, l -> l.i("userId") == userId && BIRTH_REMARK.equals(l.s("remark"))
                    && l.s("time").startsWith(today.substring(0, 4))) != null) {
                return reply(2, "今年的生日积分已赠送");
            }
            Store.addPoints(userId, BIRTH_POINTS, BIRTH_REMARK);
            return reply(0, "系统赠送您" + BIRTH_POINTS + "积分").with("num", BIRTH_POINTS);
        });
        server.on("baby_mall_queryAll", r -> {
            java.util.List<Rec> promos = Store.table(PROMOS);
            if (promos.isEmpty()) {
                return reply(1, "暂无活动");
            }
            Rec p = promos.get(promos.size() - 1);
            return reply(0, "").with("imgUrl", p.s("imgUrl")).with("content", p.s("content"));
        });
    }

    /** The baby fields the app sends as tbaby.*, birthday as "yyyy-MM-dd HH:mm:ss"; null if name or birthday is bad. */
    private static Rec fill(Rec b, Request r) {
        String birthday = r.get("tbaby.birthday");
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setLenient(false);
            birthday = f.format(f.parse(birthday));
        } catch (ParseException e) {
            return null;
        }
        if (r.get("tbaby.name").trim().isEmpty()) {
            return null;
        }
        for (String k : new String[] {"name", "nickName", "birthProvince", "birthCity", "birthCounty",
                "birthAdd", "birthHospital", "birthDoctor"}) {
            b.put(k, r.get("tbaby." + k));
        }
        return b.with("birthday", birthday).with("sex", r.num("tbaby.sex"));
    }
}
