package stub.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend, run on this machine. It answers both request styles of the app:
 * RestService ({@code POST /x5/UI2/common/{Server}/{Method}.j}, form field {@code model} = request
 * JSON) and ApiService ({@code POST /api/{server}[/{method}]}, JSON body), with the header
 * {@code bsessionid} = token. Replies are {@code {"status","msg","result"}}.
 * <p>
 * Records live in memory, loaded from the seed files in {@code stubs/server/seed/*.json}. Each seed
 * file holds {@code "tables"} (name to list of records) and {@code "endpoints"} (path to an
 * operation on a table: list, get, save, set or value, see {@link Endpoint}); it may name
 * {@code "routes"}: classes implementing {@link Routes} that add endpoints with their own logic.
 * Paths are matched without regard to case. GET requests are answered with the files the stand-in
 * keeps (uploads and documents it built, at the paths it handed back, see {@link #keep}), else with
 * the files under {@code stubs/server/pages} (the H5 pages the app's web views load).
 */
public class Backend {
    public static final ObjectMapper JSON = new ObjectMapper();

    /** Called by a seed file's "routes" classes to add endpoints with their own logic. */
    public interface Routes {
        void register(Backend backend);
    }

    /** The logic of one endpoint: returns the reply's result, or throws {@link Fail}. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refusal: the reply carries this status and message. */
    public static class Fail extends Exception {
        public final String status;

        public Fail(String msg) {
            this("-1", msg);
        }

        public Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One request as it reached the backend. */
    public static class Call {
        public final String path;
        public final Map<String, Object> body;
        public final String token;
        /** The logged-on user's record, or null on an open endpoint. */
        public Map<String, Object> user;

        public Call(String path, Map<String, Object> body, String token) {
            this.path = path;
            this.body = body;
            this.token = token;
        }

        /** A request field as a string ("" when absent), trying each name in turn. */
        public String str(String... names) {
            for (String n : names) {
                Object v = body.get(n);
                if (v != null && v.toString().length() > 0)
                    return v.toString();
            }
            return "";
        }
    }

    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Every call received, in order, for tests to read. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    private final File root;
    private HttpServer server;

    public Backend(File root) throws Exception {
        this.root = root;
        new AuthRoutes().register(this);
        File[] seeds = new File(root, "seed").listFiles((d, n) -> n.endsWith(".json"));
        if (seeds != null) {
            java.util.Arrays.sort(seeds);
            for (File f : seeds)
                load(f);
        }
    }

    /** Starts a backend on a free port of this machine (port 0) or the given one. */
    public static Backend start(int port) throws Exception {
        Backend b = new Backend(new File("stubs/server"));
        b.listen(port);
        return b;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    @SuppressWarnings("unchecked")
    private void load(File f) throws Exception {
        Map<String, Object> seed = JSON.readValue(f, Map.class);
        Map<String, List<Map<String, Object>>> t = (Map<String, List<Map<String, Object>>>) seed.get("tables");
        if (t != null)
            for (Map.Entry<String, List<Map<String, Object>>> e : t.entrySet())
                table(e.getKey()).addAll(e.getValue());
        Map<String, Map<String, Object>> eps = (Map<String, Map<String, Object>>) seed.get("endpoints");
        if (eps != null)
            for (Map.Entry<String, Map<String, Object>> e : eps.entrySet())
                handle(e.getKey(), new Endpoint(this, e.getValue()));
        List<String> routes = (List<String>) seed.get("routes");
        if (routes != null)
            for (String c : routes)
                ((Routes) Class.forName(c).getDeclaredConstructor().newInstance()).register(this);
    }

    /** The records of a table, made empty when it is new. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    public void handle(String path, Handler h) {
        handlers.put(path.toLowerCase(Locale.ROOT), h);
    }

    /** An endpoint that answers without a log-in. */
    public void handleOpen(String path, Handler h) {
        handle(path, h);
        open.put(path.toLowerCase(Locale.ROOT), true);
    }

    /** Issues a token for a user record (log-in). */
    public String issueToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, String.valueOf(user.get("id")));
        return token;
    }

    /** Makes every token issued so far unknown, as when they expire. */
    public void expireTokens() {
        tokens.clear();
    }

    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> r : table(table))
            if (value != null && value.toString().equalsIgnoreCase(String.valueOf(r.get(field))))
                return r;
        return null;
    }

    /** Keeps a file (an upload, a built document) to be served at the path, and answers the path. */
    public String keep(String path, byte[] data) {
        files.put(path, data);
        return path;
    }

    /**
     * Keeps an upload sent in Base64 under /files/{kind}/ (a .pdf when it is one, else a .jpg) and
     * answers its path; refuses with the message when it isn't Base64.
     */
    public String keepUpload(String kind, String base64, String refusal) throws Fail {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new Fail(refusal);
        }
        boolean pdf = data.length > 3 && "%PDF".equals(new String(data, 0, 4, StandardCharsets.ISO_8859_1));
        return keep("/files/" + kind + "/" + UUID.randomUUID().toString().replace("-", "") + (pdf ? ".pdf" : ".jpg"), data);
    }

    /** The calls that reached a path, newest last. */
    public List<Call> callsTo(String path) {
        List<Call> l = new ArrayList<>();
        for (Call c : calls)
            if (c.path.equalsIgnoreCase(path))
                l.add(c);
        return l;
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                page(ex, path);
                return;
            }
            String text = read(ex.getRequestBody());
            String key;
            Map<String, Object> body;
            if (path.startsWith("/x5/UI2/common/")) {
                key = path.substring("/x5/UI2/common/".length()).replaceAll("\\.j$", "");
                String model = "";
                for (String pair : text.split("&"))
                    if (pair.startsWith("model="))
                        model = URLDecoder.decode(pair.substring(6), "UTF-8");
                body = model.isEmpty() ? new LinkedHashMap<>() : JSON.readValue(model, Map.class);
            } else if (path.startsWith("/api/")) {
                key = path.substring(5);
                body = text.isEmpty() ? new LinkedHashMap<>() : JSON.readValue(text, Map.class);
            } else {
                reply(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(key, body, ex.getRequestHeaders().getFirst("bsessionid"));
            calls.add(call);
            reply(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(answer(call)));
        } catch (Exception e) {
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The reply to one call: {status, msg, result}. */
    public Map<String, Object> answer(Call call) {
        Map<String, Object> r = new LinkedHashMap<>();
        String key = call.path.toLowerCase(Locale.ROOT);
        Handler h = handlers.get(key);
        try {
            if (h == null)
                throw new Fail("没有这个接口: " + call.path);
            String uid = call.token == null ? null : tokens.get(call.token);
            if (uid != null)
                call.user = find("users", "id", uid);
            if (!open.containsKey(key) && call.user == null)
                throw new Fail("-10001", "登录已过期，请重新登录");
            Object result = h.handle(call);
            r.put("status", "1");
            r.put("msg", "");
            r.put("result", result);
        } catch (Fail f) {
            r.put("status", f.status);
            r.put("msg", f.getMessage());
            r.put("result", null);
        } catch (Exception e) {
            r.put("status", "-1");
            r.put("msg", String.valueOf(e));
            r.put("result", null);
        }
        return r;
    }

    private void page(HttpExchange ex, String path) throws IOException {
        byte[] kept = files.get(path);
        if (kept != null) {
            reply(ex, 200, type(path), kept);
            return;
        }
        File pages = new File(root, "pages").getCanonicalFile();
        File f = new File(pages, path).getCanonicalFile();
        if (f.isDirectory())
            f = new File(f, "index.html");
        if (!f.getPath().startsWith(pages.getPath()) || !f.isFile()) {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()));
    }

    private static String type(String name) {
        return name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".js") ? "application/javascript"
                : name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Runs the backend until the process ends: {@code Backend [port]}. */
    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + b.url());
        Thread.currentThread().join();
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        Collections.addAll(l, items);
        return l;
    }
}
