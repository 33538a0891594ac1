// Stand-in for the CloudVideo app server: one in-memory table of JSON rows keyed by a numeric "id".
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Rows are live JsonObjects: a handler changes a row by changing the object it got back. Every
 * row has a numeric "id"; insert gives one when the row has none. Lists come back in insertion
 * order as new lists, so callers may sort or filter them freely.
 */
public class Table {

    private final String name;
    private final Map<Long, JsonObject> rows = new LinkedHashMap<Long, JsonObject>();
    private long nextId = 1;

    public Table(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    /** Stores the row (the object itself, not a copy), giving it the next id when it has none. */
    public synchronized JsonObject insert(JsonObject row) {
        long id = Json.lng(row, "id", 0);
        if (id <= 0) {
            id = nextId;
            row.add("id", new JsonPrimitive(id));
        }
        if (id >= nextId) {
            nextId = id + 1;
        }
        rows.put(id, row);
        return row;
    }

    public synchronized JsonObject get(long id) {
        return rows.get(id);
    }

    /** Looks a row up by an id given as text; null for blank or non-numeric text. */
    public synchronized JsonObject get(String id) {
        if (id == null) {
            return null;
        }
        try {
            return rows.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public synchronized List<JsonObject> all() {
        return new ArrayList<JsonObject>(rows.values());
    }

    public synchronized int size() {
        return rows.size();
    }

    /** Rows whose field equals value (3, 3.0 and "3" are the same value). */
    public synchronized List<JsonObject> where(String field, Object value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : rows.values()) {
            if (Json.sameValue(row.get(field), value)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JsonObject first(String field, Object value) {
        for (JsonObject row : rows.values()) {
            if (Json.sameValue(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> find(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : rows.values()) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JsonObject findFirst(Predicate<JsonObject> test) {
        for (JsonObject row : rows.values()) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    public synchronized int count(Predicate<JsonObject> test) {
        int n = 0;
        for (JsonObject row : rows.values()) {
            if (test.test(row)) {
                n++;
            }
        }
        return n;
    }

    public synchronized int count(String field, Object value) {
        return where(field, value).size();
    }

    public synchronized boolean remove(long id) {
        return rows.remove(id) != null;
    }

    public synchronized int removeIf(Predicate<JsonObject> test) {
        int n = 0;
        for (Iterator<JsonObject> it = rows.values().iterator(); it.hasNext(); ) {
            if (test.test(it.next())) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** Rows sorted by a numeric field, largest first (e.g. newest createTime first). */
    public synchronized List<JsonObject> newestFirst(final String field, Predicate<JsonObject> test) {
        List<JsonObject> out = test == null ? all() : find(test);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Json.lng(b, field, 0), Json.lng(a, field, 0));
            }
        });
        return out;
    }

    /** One page (1-based) of a list; an empty list past the end. */
    public static <T> List<T> page(List<T> list, int page, int pageSize) {
        if (page < 1) {
            page = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        int from = (page - 1) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }
}
