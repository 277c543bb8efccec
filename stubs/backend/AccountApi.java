// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: the account
// actions (register, log in, third-party log in, passwords, push alias, binds and shares, tool use).
package backend;

import static backend.Rec.reply;
import static backend.Store.USERS;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class AccountApi {
    /** Points the inviter gets when someone registers with their invite code. */
    static final int INVITE_POINTS = 20;

    private AccountApi() {
    }

    public static void register(BackendServer server) {
        server.on("register", AccountApi::register);
        server.on("user_login", r -> {
            Rec u = Store.find(USERS, "uname", r.get("uname"));
            if (u == null) {
                return reply(1, "用户名不存在");
            }
            if (!u.s("password").equals(r.get("password"))) {
                return reply(2, "密码错误");
            }
            return (Boolean) u.get("disable") ? reply(3, "该帐号已被禁用") : login(u);
        });
        server.on("threed_part_login", r -> {
            int regType = "sina".equals(r.get("platform")) ? 1 : "tencent".equals(r.get("platform")) ? 2 : 0;
            if (regType == 0 || r.get("uid").isEmpty()) {
                return reply(1, "授权信息不正确");
            }
            String uname = r.get("uid") + "_" + r.get("platform");
            Rec u = Store.find(USERS, "uname", uname);
            return login(u != null ? u : Store.newUser(uname, "", regType));
        });
        server.on("user_forgotpwd", r -> {
            Rec u = r.get("user_email").isEmpty() ? null : Store.find(USERS, "email", r.get("user_email"));
            if (u == null) {
                return reply(1, "该邮箱未注册");
            }
            Rec baby = Store.babyOf(u.i("id"));
            if (baby == null || !baby.s("name").equals(r.get("user_babyname"))
                    || !u.s("mobile").equals(r.get("user_phone"))) {
                return reply(2, "宝宝姓名或手机号不正确");
            }
            u.put("password", md5("123456"));
            return reply(0, "密码已重置");
        });
        server.on("user_modify_pwd", r -> {
            Rec u = Store.user(r.num("user_id"));
            if (u == null || !u.s("password").equals(r.get("old_pwd"))) {
                return reply(1, "原密码错误");
            }
            u.put("password", r.get("new_pwd"));
            return reply(0, "修改成功");
        });
        server.on("user_alias_update", r -> {
            Rec u = Store.user(r.num("tuser.id"));
            if (u == null) {
                return reply(1, "用户不存在");
            }
            u.put("app_alias", r.get("tuser.appAlias"));
            return reply(0, "").with("user", u);
        });
        server.on("user_bandShare", r -> {
            Rec u = Store.user(r.num("user_id"));
            if (u == null) {
                return reply(1, "请先登录");
            }
            Store.insert("shares", Rec.of("userId", u.i("id"), "type", r.num("type"), "time", Store.now()));
            if (r.num("type") == 1) {
                u.put("isBand", true);
            }
            return reply(0, "");
        });
        server.on("tool_add", r -> {
            Store.insert("tool_logs", Rec.of("tool", r.num("ttoollog.tool"), "time", Store.now()));
            int uses = Store.where("tool_logs", l -> l.i("tool") == r.num("ttoollog.tool")).size();
            return reply(0, String.valueOf(uses));
        });
    }

    private static Object register(Request r) {
        String uname = r.get("uname");
        if (Store.find(USERS, "uname", uname) != null) {
            return reply(1, "该邮箱已被注册");
        }
        Rec inviter = r.get("recommend").isEmpty() ? null : Store.find(USERS, "recommendNo", r.get("recommend"));
        Rec u = Store.newUser(uname, r.get("password"), 0).with("email", uname);
        if (inviter != null) {
            u.put("referralId", inviter.s("id"));
            Store.addPoints(inviter.i("id"), INVITE_POINTS, "邀请好友注册");
        }
        return reply(0, "注册成功");
    }

    /** The login reply: the user with every field, the baby or {"id":0}, and the invite code. */
    private static Rec login(Rec u) {
        Rec baby = Store.babyOf(u.i("id"));
        return reply(0, "登录成功").with("user", u).with("baby", baby != null ? baby : Rec.of("id", 0))
                .with("recommendNo", u.s("recommendNo"));
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
