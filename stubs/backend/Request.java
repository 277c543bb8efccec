// Stand-in for the app's backend (http://app.example:8080/KnowBaby/), which can't be had: one request
// as its handler sees it, with every parameter of the query, form or multipart body.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    /** The action: the path's last segment without ".action" (e.g. "user_login", "payRequest.jsp"). */
    public final String action;
    /** Text parameters; a null the app sends arrives as "". */
    public final Map<String, String> params = new HashMap<>();
    /** File parts: part name to the stored file's path, relative to /KnowBaby/ (e.g. "upload/ab12.jpg"). */
    public final Map<String, String> files = new HashMap<>();

    Request(String action) {
        this.action = action;
    }

    /** The parameter, or "" when it was not sent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The parameter as an int; 0 when it is missing or not a number. */
    public int num(String name) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The stored path of the file part, or null when none was sent. */
    public String file(String name) {
        return files.get(name);
    }

    /**
     * One page of the rows in the paged reply the app reads (the fields of GrowListResult), for the
     * request's curr_page (from 1) and page_size.
     */
    public Rec page(List<?> rows) {
        int size = num("page_size") > 0 ? num("page_size") : Math.max(1, rows.size());
        int cur = Math.max(1, num("curr_page"));
        int from = Math.min(rows.size(), (cur - 1) * size);
        return Rec.of("error", 0, "errorMsg", "", "total_size", rows.size(), "page_size", size,
                "startIndex", from, "cuur_page", cur, "total_page", (rows.size() + size - 1) / size,
                "map", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }
}
