// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: the growth
// tools (growth test against the app's own standards with its records, weight records, nursing records).
package backend;

import static backend.Rec.reply;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class GrowthApi {
    static final String GROWTHS = "growth_records", WEIGHTS = "weights", SUCKLES = "suckles";
    /** The app's standards by age in months 0-17, read from the working directory (the project root). */
    static final File ASSETS = new File("src/main/assets");

    private GrowthApi() {
    }

    public static void register(BackendServer server) {
        server.on("growing_contrast", GrowthApi::contrast);
        server.on("growth_record_searchAll", r -> r.page(newestFirst(GROWTHS, r.num("baby_id"))));
        server.on("growth_record_remove", r -> remove(GROWTHS, r.get("tgrowthrecord.id")));
        server.on("weight_add", r -> {
            if (Store.find(Store.BABIES, "id", r.num("tweight.babyId")) == null) {
                return reply(1, "宝宝不存在");
            }
            BigDecimal kg = number(r.get("tweight.weight"));
            if (kg == null || kg.signum() <= 0) {
                return reply(2, "请输入正确的体重");
            }
            Store.insert(WEIGHTS, Rec.of("babyId", r.num("tweight.babyId"),
                    "weight", kg.stripTrailingZeros().toPlainString(), "time", Store.now()));
            return reply(0, "添加成功");
        });
        server.on("weight_list", r -> r.page(newestFirst(WEIGHTS, r.num("baby_id"))));
        server.on("weight_searchAll", r -> {
            List<Rec> all = newestFirst(WEIGHTS, r.num("baby_id"));
            Collections.reverse(all);
            return reply(0, "").with("data", all);
        });
        server.on("weight_remove", r -> remove(WEIGHTS, r.get("tweight.id")));
        server.on("suckle_add", r -> {
            if (Store.find(Store.BABIES, "id", r.num("tsucklelog.babyId")) == null) {
                return reply(1, "宝宝不存在");
            }
            Date start = date(r.get("tsucklelog.suckleStartTime")), end = date(r.get("tsucklelog.suckleEndTime"));
            if (start == null || end == null || end.before(start)) {
                return reply(2, "哺乳时间不正确");
            }
            Store.insert(SUCKLES, Rec.of("babyId", r.num("tsucklelog.babyId"),
                    "suckleFlag", r.num("tsucklelog.suckleFlag"), "suckleStartTime", r.get("tsucklelog.suckleStartTime"),
                    "suckleEndTime", r.get("tsucklelog.suckleEndTime"), "createTime", Store.now()));
            return reply(0, "保存成功");
        });
        server.on("suckle_list", r -> {
            List<Rec> day = new ArrayList<>();
            for (Rec s : newestFirst(SUCKLES, r.num("baby_id"))) {
                if (!r.get("create_time").isEmpty() && s.s("createTime").startsWith(r.get("create_time"))) {
                    day.add(s);
                }
            }
            return r.page(day);
        });
        server.on("suckle_remove", r -> remove(SUCKLES, r.get("tsucklelog.id")));
    }

    /**
     * Compares with the standard of the baby's sex (0 boy) for its age (days / 30, at most 17):
     * height and weight against their range, head against the standard value. Stores the test.
     */
    private static Object contrast(Request r) throws IOException {
        Rec baby = Store.find(Store.BABIES, "id", r.num("baby_id"));
        BigDecimal head = number(r.get("head_circle")), height = number(r.get("height")),
                weight = number(r.get("weight"));
        if (baby == null) {
            return reply(1, "宝宝不存在");
        }
        if (head == null || height == null || weight == null) {
            return reply(2, "请输入正确的数值");
        }
        Date born = date(baby.s("birthday"));
        long days = born == null ? 0 : (new Date().getTime() - born.getTime()) / (24 * 3600 * 1000L);
        Rec std = standards(baby.i("sex") == 0 ? "boy" : "girl").get((int) Math.min(17, Math.max(0, days / 30)));
        String h = verdict("身高", height, std, "height_min", "height_max", "偏矮", "偏高", "cm");
        String w = verdict("体重", weight, std, "weight_min", "weight_max", "偏轻", "偏重", "kg");
        List<String> off = new ArrayList<>();
        for (String v : new String[] {h, w}) {
            if (!v.contains("正常")) {
                off.add(v.substring(0, 4));
            }
        }
        if (head.doubleValue() < ((Number) std.get("head")).doubleValue()) {
            off.add("头围偏小(标准" + std.get("head") + "cm)");
        }
        String g = off.isEmpty() ? "宝宝发育正常。" : "宝宝" + String.join("、", off) + "，请多关注。";
        Store.insert(GROWTHS, Rec.of("babyId", baby.i("id"), "time", Store.now(), "height", r.get("height"),
                "weight", r.get("weight"), "headCircumference", r.get("head_circle"), "g_result", g,
                "growthResult", Rec.of("h_result", h, "w_result", w, "g_result", g)));
        return reply(0, "").with("h_result", h).with("w_result", w).with("g_result", g);
    }

    /** e.g. "身高正常(标准61.7-70.1cm)", "体重偏轻(标准6.0-9.3kg)". */
    private static String verdict(String name, BigDecimal value, Rec std, String min, String max,
            String low, String high, String unit) {
        double v = value.doubleValue();
        String word = v < ((Number) std.get(min)).doubleValue() ? low
                : v > ((Number) std.get(max)).doubleValue() ? high : "正常";
        return name + word + "(标准" + std.get(min) + "-" + std.get(max) + unit + ")";
    }

    private static List<Rec> standards(String sex) throws IOException {
        try (Reader in = Files.newBufferedReader(new File(ASSETS, sex + "_standard.json").toPath(),
                StandardCharsets.UTF_8)) {
            Rec[] rows = Store.GSON.fromJson(in, Rec[].class);
            List<Rec> list = new ArrayList<>();
            Collections.addAll(list, rows);
            return list;
        }
    }

    /** The baby's records, newest first (by time, then by id). */
    private static List<Rec> newestFirst(String table, int babyId) {
        List<Rec> rows = Store.where(table, x -> x.i("babyId") == babyId);
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((Rec x) -> x.s("time") + x.s("createTime")).reversed());
        return rows;
    }

    private static Rec remove(String table, String id) {
        Rec row = Store.find(table, "id", id);
        if (row == null) {
            return reply(1, "记录不存在");
        }
        Store.table(table).remove(row);
        return reply(0, "删除成功");
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Date date(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
