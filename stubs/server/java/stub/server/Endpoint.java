package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * One endpoint of the backend stand-in described in a seed file: an operation on a table.
 * <ul>
 * <li>{@code "op": "list"}: the table's records, narrowed by {@code "match"} ({request field:
 * record field}, equal when the request gives a value), {@code "keyword"} (request fields whose text
 * must stand in one of the record fields {@code "searchIn"}), {@code "from"}/{@code "to"} ({request
 * field: record field}, the record's date on or after / on or before the request's), {@code "user"}
 * ({record field: user field}, equal to the logged-on user's, e.g. {"assigneeId": "id"}); then paged
 * by pageIndex (from 1) and pageSize when the request gives them.</li>
 * <li>{@code "op": "get"}: the record whose {@code "key"} field (default id) equals the request's
 * {@code "idField"} (default id/Id).</li>
 * <li>{@code "op": "save"}: stores the request's fields (less serverName, methorName, host, token)
 * with {@code "defaults"} added, replacing the record of the same key; answers its key. The list
 * fields that {@code "files"} names carry uploads in Base64: each is kept (see Backend.keepUpload) and
 * the record holds the path it is served at.</li>
 * <li>{@code "op": "set"}: changes the fields {@code "set"} names on the record the request names.</li>
 * <li>{@code "op": "delete"}: removes the record the request names.</li>
 * <li>{@code "op": "value"}: answers {@code "value"}, a setting of the backend.</li>
 * </ul>
 * In defaults and set values, "$user.X" is the logged-on user's field X, "$now" the time, "$today"
 * the date, "$req.X" the request's field X.
 */
class Endpoint implements Backend.Handler {
    private static final String[] BASE = {"serverName", "methorName", "host", "token"};
    private final Backend backend;
    private final Map<String, Object> conf;

    Endpoint(Backend backend, Map<String, Object> conf) {
        this.backend = backend;
        this.conf = conf;
        if (Boolean.TRUE.equals(conf.get("open")))
            throw new IllegalArgumentException("open endpoints are written in Java");
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> map(String name) {
        Object o = conf.get(name);
        return o == null ? new LinkedHashMap<>() : (Map<String, String>) o;
    }

    @SuppressWarnings("unchecked")
    private List<String> strings(String name) {
        Object o = conf.get(name);
        return o == null ? new ArrayList<>() : (List<String>) o;
    }

    private String table() {
        return (String) conf.get("table");
    }

    @Override
    public Object handle(Backend.Call call) throws Exception {
        String op = (String) conf.get("op");
        switch (op) {
            case "list":
                return list(call);
            case "get":
                return target(call);
            case "save":
                return save(call);
            case "set": {
                Map<String, Object> r = target(call);
                for (Map.Entry<String, String> e : map("set").entrySet())
                    r.put(e.getKey(), value(e.getValue(), call));
                return r.get(key());
            }
            case "delete":
                backend.table(table()).remove(target(call));
                return "";
            case "value":
                return conf.get("value");
            default:
                throw new IllegalStateException("unknown op " + op);
        }
    }

    private String key() {
        Object k = conf.get("key");
        return k == null ? "id" : (String) k;
    }

    private Map<String, Object> target(Backend.Call call) throws Backend.Fail {
        Object f = conf.get("idField");
        String id = f == null ? call.str("id", "Id", "ID") : call.str((String) f);
        Map<String, Object> r = backend.find(table(), key(), id);
        if (r == null)
            throw new Backend.Fail("记录不存在");
        return r;
    }

    private List<Map<String, Object>> list(Backend.Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        rows:
        for (Map<String, Object> r : backend.table(table())) {
            for (Map.Entry<String, String> e : map("match").entrySet()) {
                String want = call.str(e.getKey());
                if (!want.isEmpty() && !want.equals(String.valueOf(r.get(e.getValue()))))
                    continue rows;
            }
            for (String k : strings("keyword")) {
                String want = call.str(k);
                if (want.isEmpty())
                    continue;
                boolean found = false;
                for (String field : strings("searchIn"))
                    found |= String.valueOf(r.get(field)).contains(want);
                if (!found)
                    continue rows;
            }
            for (Map.Entry<String, String> e : map("from").entrySet()) {
                String from = call.str(e.getKey());
                if (!from.isEmpty() && day(r.get(e.getValue())).compareTo(day(from)) < 0)
                    continue rows;
            }
            for (Map.Entry<String, String> e : map("to").entrySet()) {
                String to = call.str(e.getKey());
                if (!to.isEmpty() && day(r.get(e.getValue())).compareTo(day(to)) > 0)
                    continue rows;
            }
            for (Map.Entry<String, String> e : map("user").entrySet())
                if (call.user == null || !String.valueOf(call.user.get(e.getValue())).equals(String.valueOf(r.get(e.getKey()))))
                    continue rows;
            out.add(r);
        }
        String index = call.str("pageIndex", "PageIndex");
        String size = call.str("pageSize", "PageSize");
        if (index.isEmpty() || size.isEmpty())
            return out;
        int n = Integer.parseInt(size);
        int from = (Integer.parseInt(index) - 1) * n;
        return from >= out.size() ? new ArrayList<>() : new ArrayList<>(out.subList(from, Math.min(out.size(), from + n)));
    }

    private static String day(Object date) {
        String s = date == null ? "" : date.toString();
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    private Object save(Backend.Call call) throws Backend.Fail {
        Map<String, Object> r = new LinkedHashMap<>(call.body);
        for (String field : strings("files"))
            if (r.get(field) instanceof List) {
                List<Object> paths = new ArrayList<>();
                for (Object f : (List<?>) r.get(field)) {
                    String upload = String.valueOf(f);
                    // a path already served stays as it is
                    paths.add(upload.startsWith("/") || upload.startsWith("http") ? upload : backend.keepUpload(table(), upload, "文件格式错误"));
                }
                r.put(field, paths);
            }
        for (String b : BASE)
            r.remove(b);
        for (Map.Entry<String, String> e : map("defaults").entrySet())
            if (r.get(e.getKey()) == null || r.get(e.getKey()).toString().isEmpty())
                r.put(e.getKey(), value(e.getValue(), call));
        Object id = r.get(key());
        if (id == null || id.toString().isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            r.put(key(), id);
        }
        List<Map<String, Object>> t = backend.table(table());
        Map<String, Object> old = backend.find(table(), key(), id);
        if (old != null)
            t.set(t.indexOf(old), r);
        else
            t.add(0, r);
        return id;
    }

    static Object value(String v, Backend.Call call) {
        if (v == null || !v.startsWith("$"))
            return v;
        if (v.startsWith("$user."))
            return call.user == null ? "" : call.user.get(v.substring(6));
        if (v.startsWith("$req."))
            return call.body.get(v.substring(5));
        if (v.equals("$now"))
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        if (v.equals("$today"))
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        return v;
    }
}
