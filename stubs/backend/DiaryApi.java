// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: the baby
// diary (write with an optional photo, search one month of a user's diaries, delete).
package backend;

import static backend.Rec.reply;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public final class DiaryApi {
    static final String DIARIES = "diaries";

    private DiaryApi() {
    }

    public static void register(BackendServer server) {
        server.on("diary_add", r -> {
            int userId = r.num("tdiary.userId");
            if (Store.user(userId) == null) {
                return reply(1, "用户不存在");
            }
            Store.insert(DIARIES, Rec.of("userId", userId, "content", r.get("tdiary.content"),
                    "imgUrl", r.file("babyImage"), "createTime", Store.now()));
            return reply(0, "发布成功");
        });
        // createTime is "yyyy-MM-dd HH:mm:ss", so a month is its first 7 characters; day arrives empty.
        server.on("diary_search", r -> {
            String month = String.format("%04d-%02d", r.num("year"), r.num("month"));
            List<Rec> rows = Store.where(DIARIES,
                    d -> d.i("userId") == r.num("user_id") && d.s("createTime").startsWith(month));
            rows.sort(Comparator.comparing((Rec d) -> d.s("createTime")).thenComparing(d -> d.i("id")).reversed());
            return r.page(rows);
        });
        server.on("diary_delete", r -> {
            Rec d = Store.find(DIARIES, "id", r.num("tdiary.id"));
            if (d == null) {
                return reply(1, "日记不存在");
            }
            Store.table(DIARIES).remove(d);
            if (d.get("imgUrl") != null) {
                new File(BackendServer.UPLOADS, d.s("imgUrl")).delete();
            }
            return reply(0, "删除成功");
        });
    }
}
