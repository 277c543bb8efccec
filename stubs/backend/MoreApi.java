// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: notices (the
// message and news lists, Home's newest-notice line), feedback with its types, and the newest version.
package backend;

import static backend.Rec.reply;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.List;

public final class MoreApi {
    static final String NOTICES = "notices", FEEDBACK_TYPES = "feedback_types", FEEDBACKS = "feedbacks",
            VERSIONS = "versions";

    private MoreApi() {
    }

    public static void register(BackendServer server) {
        Store.loadSeed("more");
        server.on("message_search", r -> r.page(notices()));
        // Home decodes the newest notice's title from errorMsg as GBK.
        server.on("message_searchNew", r -> notices().isEmpty() ? reply(1, "暂无动态信息")
                : reply(0, URLEncoder.encode(notices().get(0).s("title"), "GBK")));
        server.on("Feedback_type_list", r -> reply(0, "").with("data", Store.table(FEEDBACK_TYPES)));
        server.on("feedback_add", r -> {
            if (Store.user(r.num("tfeedback.userId")) == null) {
                return reply(1, "用户不存在");
            }
            if (r.get("tfeedback.comment").trim().isEmpty()) {
                return reply(1, "请输入反馈内容");
            }
            if (Store.find(FEEDBACK_TYPES, "id", r.num("tfeedback.typeId")) == null) {
                return reply(1, "请选择反馈类型");
            }
            Store.insert(FEEDBACKS, Rec.of("userId", r.num("tfeedback.userId"), "contact", r.get("tfeedback.contact"),
                    "comment", r.get("tfeedback.comment"), "typeId", r.num("tfeedback.typeId"),
                    "img", r.file("feedbackImg"), "time", Store.now()));
            return reply(0, "反馈成功");
        });
        // The app URL-decodes the whole body (UTF-8) before parsing it.
        server.on("version_newestVersion", r -> {
            Rec newest = Store.table(VERSIONS).stream()
                    .max(Comparator.comparingInt(v -> Integer.parseInt(v.s("versionCode")))).orElse(null);
            Rec reply = newest == null ? reply(1, "暂无版本信息") : reply(0, "").with("version",
                    Rec.of("versionCode", newest.s("versionCode"), "description", newest.s("description")));
            return URLEncoder.encode(Store.GSON.toJson(reply), "UTF-8");
        });
    }

    /** The notices, newest first. */
    static List<Rec> notices() {
        List<Rec> all = Store.where(NOTICES, n -> true);
        all.sort(Comparator.comparing((Rec n) -> n.s("createTime")).thenComparing(n -> n.i("id")).reversed());
        return all;
    }
}
