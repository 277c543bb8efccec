// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: the knowledge
// base (types with their children, articles, reads, likes), each user's favourites (kept in the user's
// "fav" field as comma-separated article ids) and the questions to the expert.
package backend;

import static backend.Rec.reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public final class KnowledgeApi {
    static final String TYPES = "knowledge_types", ARTICLES = "knowledge_articles", ZANS = "knowledge_zans",
            CONSULTS = "consults";
    /** Newest first: by the time, then by the later id. */
    private static final Comparator<Rec> ARTICLE_ORDER = Comparator.comparing((Rec a) -> a.s("createTime"))
            .thenComparing(a -> a.i("id")).reversed();

    private KnowledgeApi() {
    }

    public static void register(BackendServer server) {
        Store.loadSeed("knowledge");
        server.on("knowledge_type_list", r -> reply(0, "").with("data", types(0)));
        server.on("knowledge_base_search", r -> {
            List<Rec> found = Store.where(ARTICLES, a -> a.i("typeId") == r.num("type_id"));
            found.sort(ARTICLE_ORDER);
            return r.page(found);
        });
        server.on("knowledge_base_read", r -> {
            Rec a = Store.find(ARTICLES, "id", r.num("base_id"));
            if (a == null) {
                return reply(1, "文章不存在");
            }
            a.put("readNum", a.i("readNum") + 1);
            return reply(0, a.s("readNum"));
        });
        server.on("knowledge_zan", r -> {
            Rec a = Store.find(ARTICLES, "id", r.num("base_id"));
            if (a == null || Store.user(r.num("user_id")) == null) {
                return reply(1, "文章或用户不存在");
            }
            if (Store.first(ZANS, z -> z.i("baseId") == a.i("id") && z.i("userId") == r.num("user_id")) != null) {
                return reply(1, "您已经赞过了");
            }
            Store.insert(ZANS, Rec.of("baseId", a.i("id"), "userId", r.num("user_id"), "time", Store.now()));
            a.put("zanNum", a.i("zanNum") + 1);
            return reply(0, a.s("zanNum"));
        });
        server.on("fav", r -> {
            Rec u = Store.user(r.num("tuser.id"));
            Rec a = Store.find(ARTICLES, "id", r.num("tuser.fav"));
            if (u == null || a == null) {
                return reply(1, "文章或用户不存在");
            }
            List<String> fav = favs(u);
            if (fav.contains(a.s("id"))) {
                return reply(1, "已收藏");
            }
            fav.add(a.s("id"));
            u.put("fav", String.join(",", fav));
            return reply(0, "收藏成功");
        });
        server.on("fav_list", r -> {
            Rec u = Store.user(r.num("user_id"));
            List<Rec> found = new ArrayList<>();
            for (String id : u == null ? Collections.<String>emptyList() : favs(u)) {
                found.add(0, Store.find(ARTICLES, "id", id));
            }
            return r.page(found);
        });
        server.on("remove_fav", r -> {
            Rec u = Store.user(r.num("tuser.id"));
            List<String> fav = u == null ? Collections.<String>emptyList() : favs(u);
            if (!fav.remove(r.get("knowledge_id"))) {
                return reply(1, "未收藏该文章");
            }
            u.put("fav", String.join(",", fav));
            return reply(0, "删除成功");
        });
        server.on("consult_list", r -> r.page(consults(c -> c.i("userId") == r.num("user_id"))));
        server.on("consult_related", r -> r.page(consults(c -> c.i("userId") != r.num("user_id")
                && !c.s("answer").isEmpty())));
        server.on("consult_search", r -> r.page(consults(c -> !c.s("answer").isEmpty()
                && (c.s("ask").contains(r.get("keyword")) || c.s("answer").contains(r.get("keyword"))))));
        server.on("consult_add", r -> {
            if (Store.user(r.num("tconsult.userId")) == null) {
                return reply(1, "用户不存在");
            }
            String image = r.file("consultImage");
            Store.insert(CONSULTS, Rec.of("userId", r.num("tconsult.userId"), "type", r.num("tconsult.type"),
                    "stageId", r.num("tconsult.stageId"), "ask", r.get("tconsult.content"), "ask_time", Store.now(),
                    "answer", "", "answer_time", "", "image", image == null ? "" : image));
            return reply(0, "提交成功");
        });
    }

    /** The types under the parent, each with its children in "child" ([] when none). */
    private static List<Rec> types(int parentId) {
        List<Rec> found = new ArrayList<>();
        for (Rec t : Store.where(TYPES, t -> t.i("parentId") == parentId)) {
            found.add(Rec.of("id", t.i("id"), "typeName", t.s("typeName"), "description", t.s("description"),
                    "child", types(t.i("id"))));
        }
        return found;
    }

    /** The user's favourite article ids, oldest first. */
    private static List<String> favs(Rec u) {
        List<String> fav = new ArrayList<>(Arrays.asList(u.s("fav").split(",")));
        fav.remove("");
        return fav;
    }

    /** The questions that match, newest first. */
    private static List<Rec> consults(Predicate<Rec> p) {
        List<Rec> found = Store.where(CONSULTS, p);
        Collections.reverse(found);
        return found;
    }
}
