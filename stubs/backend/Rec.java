// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: one stored
// record or one reply of that server, a JSON object whose keys are the app's bean field names.
package backend;

import java.util.LinkedHashMap;

public class Rec extends LinkedHashMap<String, Object> {

    /** A record of the given key, value pairs. */
    public static Rec of(Object... kv) {
        Rec r = new Rec();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    /** The usual reply: {"error": code (0 = done), "errorMsg": text}. */
    public static Rec reply(int error, String errorMsg) {
        return of("error", error, "errorMsg", errorMsg);
    }

    /** The value as an int: 0 when missing or empty. */
    public int i(String key) {
        Object v = get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        return v == null || "".equals(v) ? 0 : Integer.parseInt(v.toString().trim());
    }

    /** The value as text: "" when missing. */
    public String s(String key) {
        Object v = get(key);
        return v == null ? "" : v.toString();
    }

    public Rec with(String key, Object value) {
        put(key, value);
        return this;
    }
}
