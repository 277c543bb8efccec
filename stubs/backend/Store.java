// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: its data,
// kept in memory, in tables of records (users, babies, the points ledger, and each area's own).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

/** Every method locks the store; the server runs each request's handler under the same lock. */
public final class Store {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    public static final String USERS = "users", BABIES = "babies", LEDGER = "ledger";
    /** Seed files: seed/<area>.json, read from the working directory (the project root). */
    public static final File SEED_DIR = new File("stubs/backend/seed");

    private static final Map<String, List<Rec>> TABLES = new HashMap<>();
    private static final Map<String, Integer> SEQS = new HashMap<>();
    private static final Set<String> SEEDS = new LinkedHashSet<>();

    private Store() {
    }

    /** The table's records, in insertion order (created empty on first use). */
    public static synchronized List<Rec> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds the record, giving it the table's next id unless it has an id above 0. */
    public static synchronized Rec insert(String table, Rec r) {
        int last = SEQS.getOrDefault(table, 0);
        int id = r.i("id") > 0 ? r.i("id") : last + 1;
        SEQS.put(table, Math.max(last, id));
        r.put("id", id);
        table(table).add(r);
        return r;
    }

    public static synchronized List<Rec> where(String table, Predicate<Rec> p) {
        List<Rec> found = new ArrayList<>();
        for (Rec r : table(table)) {
            if (p.test(r)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The first record that matches, or null. */
    public static synchronized Rec first(String table, Predicate<Rec> p) {
        List<Rec> found = where(table, p);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first record whose key holds the value (compared as text), or null. */
    public static Rec find(String table, String key, Object value) {
        return first(table, r -> r.s(key).equals(String.valueOf(value)));
    }

    public static Rec user(int id) {
        return find(USERS, "id", id);
    }

    /** The user's baby (login returns one), or null. */
    public static Rec babyOf(int userId) {
        return find(BABIES, "userId", userId);
    }

    /** Creates a user with every field of the app's User bean and a new unique invite code. */
    public static synchronized Rec newUser(String uname, String password, int regType) {
        String code;
        do {
            code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        } while (find(USERS, "recommendNo", code) != null);
        return insert(USERS, Rec.of("regType", regType, "zip", "", "sex", 0, "isBuy", false,
                "regTime", now(), "uname", uname, "tel", "", "password", password, "userType", 0,
                "city", 0, "integral", 0, "referralId", "", "id", 0, "isBand", false, "headImg", "",
                "address", "", "county", 0, "email", "", "nickName", "", "province", 0,
                "disable", false, "mobile", "", "recommendNo", code, "fav", "", "app_alias", ""));
    }

    /**
     * Every change of a user's points goes through here: a ledger row {id, userId, integral (the
     * signed change), remark, time}, and the user's integral follows. Returns the new balance.
     */
    public static synchronized int addPoints(int userId, int delta, String remark) {
        Rec u = user(userId);
        int balance = u.i("integral") + delta;
        u.put("integral", balance);
        insert(LEDGER, Rec.of("userId", userId, "integral", delta, "remark", remark, "time", now()));
        return balance;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss" (new Date(): Robolectric fakes System.currentTimeMillis here). */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Loads seed/<area>.json, an object of table name to list of records (ids kept), now and
     * after every reset.
     */
    public static synchronized void loadSeed(String area) {
        if (SEEDS.add(area)) {
            readSeed(area);
        }
    }

    private static void readSeed(String area) {
        try (Reader in = Files.newBufferedReader(new File(SEED_DIR, area + ".json").toPath(),
                StandardCharsets.UTF_8)) {
            Rec seed = GSON.fromJson(in, Rec.class);
            for (Map.Entry<String, Object> table : seed.entrySet()) {
                for (Object r : (List<?>) table.getValue()) {
                    insert(table.getKey(), GSON.fromJson(GSON.toJsonTree(r), Rec.class));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend seed " + area, e);
        }
    }

    /** Empties every table and sequence, then loads the seeds again. */
    public static synchronized void reset() {
        TABLES.clear();
        SEQS.clear();
        for (String area : SEEDS) {
            readSeed(area);
        }
    }
}
