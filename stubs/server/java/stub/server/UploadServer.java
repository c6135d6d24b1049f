package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the card picture upload server that cn.meldetro.uploadSdk.MkxServer talks to, run
 * on this machine. The library finds it through the system property "mkx.server" (see
 * cn.meldetro.mix.ActionUrls). Wire format, as the library writes it:
 * <ul>
 * <li>{@code POST /mkx/action}: body = gzip of {@code {"sys":{..},"action":X,"data":{..}}} passed
 * through the protocol cipher (an identity transform here, as the Appencrypt stand-in); actions
 * init, getdata, shooting. The reply is the same coding of {@code {"result":{"code","message"},"data":..}}.</li>
 * <li>{@code POST /mkx/upload}: the coded "upload" body, the boundary {@code ##\r\n\r\n##}, then the
 * raw JPEG. The picture is stored under its uuid.</li>
 * <li>{@code POST /mkx/card}: plain JSON "getcard" body; the reply is the stored picture's bytes
 * (404 when unknown).</li>
 * </ul>
 * App keys come from the table {@code mkx_apps} ({pkey, secret}) of {@code seed/upload.json}. The
 * client's digest has its algorithm name blanked in the first commit (DataCache.digestHex), so
 * every psign it sends is empty: the stand-in checks the key, not the signature.
 * Every action but init needs the uid/token that init issued, in sys. Replies are compact JSON,
 * as the library's parser takes no whitespace between tokens.
 */
public class UploadServer {
    static final byte[] BOUNDARY = "##\r\n\r\n##".getBytes(StandardCharsets.ISO_8859_1);

    private final List<Map<String, Object>> apps = new ArrayList<>();
    /** token to uid */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** carduuid to card {carduuid, time, size, stored, shot} */
    private final Map<String, Map<String, Object>> cards = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    /** Every request received: {path, action, sys, data}, for tests to read. */
    public final List<Map<String, Object>> calls = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @SuppressWarnings("unchecked")
    public UploadServer(File root) throws IOException {
        File seed = new File(root, "seed/upload.json");
        Map<String, Object> s = Backend.JSON.readValue(seed, Map.class);
        List<Map<String, Object>> t = (List<Map<String, Object>>) ((Map<String, Object>) s.get("tables")).get("mkx_apps");
        if (t != null)
            apps.addAll(t);
    }

    public static UploadServer start(int port) throws IOException {
        UploadServer u = new UploadServer(new File("stubs/server"));
        u.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        u.server.createContext("/mkx/", u::exchange);
        u.server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        u.server.start();
        return u;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** The stored picture of a card, or null. */
    public byte[] picture(String carduuid) {
        return pictures.get(carduuid);
    }

    /** The stored card record, or null. */
    public Map<String, Object> card(String carduuid) {
        return cards.get(carduuid);
    }

    /** Stores a picture as an upload would, for a test that starts from a card already there. */
    public void put(String carduuid, long time, byte[] jpeg) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("carduuid", carduuid);
        c.put("time", time);
        c.put("size", (long) jpeg.length);
        c.put("stored", System.currentTimeMillis() / 1000);
        cards.put(carduuid, c);
        pictures.put(carduuid, jpeg);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            switch (path) {
                case "/mkx/action":
                    reply(ex, 200, encode(action(path, json(decode(body)), null)));
                    break;
                case "/mkx/upload": {
                    int at = indexOf(body, BOUNDARY);
                    if (at < 0) {
                        reply(ex, 200, encode(result(3, "没有图片")));
                        break;
                    }
                    byte[] file = new byte[body.length - at - BOUNDARY.length];
                    System.arraycopy(body, at + BOUNDARY.length, file, 0, file.length);
                    byte[] head = new byte[at];
                    System.arraycopy(body, 0, head, 0, at);
                    reply(ex, 200, encode(action(path, json(decode(head)), file)));
                    break;
                }
                case "/mkx/card": {
                    Map<String, Object> req = json(body);
                    record(path, req);
                    byte[] pic = null;
                    if (uid(req) != null)
                        pic = pictures.get(String.valueOf(data(req).get("carduuid")));
                    if (pic == null)
                        reply(ex, 404, "no such card".getBytes(StandardCharsets.UTF_8));
                    else
                        reply(ex, 200, pic);
                    break;
                }
                default:
                    reply(ex, 404, "no such path".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> action(String path, Map<String, Object> req, byte[] file) {
        record(path, req);
        String action = String.valueOf(req.get("action"));
        Map<String, Object> data = data(req);
        if ("init".equals(action)) {
            Map<String, Object> app = app(data.get("pkey"));
            String puid = str(data.get("puid"));
            if (app == null)
                return result(11, "应用不存在");
            if (puid.isEmpty())
                return result(12, "用户不能为空");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, puid);
            Map<String, Object> r = result(0, "");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("uid", puid);
            d.put("token", token);
            r.put("data", d);
            return r;
        }
        if (uid(req) == null)
            return result(10, "未验证");
        long now = System.currentTimeMillis() / 1000;
        switch (action) {
            case "getdata": {
                long since = num(data.get("ptime"));
                List<Object> asked = data.get("carduuid") instanceof List ? (List<Object>) data.get("carduuid") : new ArrayList<>();
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : cards.values()) {
                    boolean want = asked.isEmpty() ? num(c.get("stored")) >= since : asked.contains(c.get("carduuid"));
                    if (want) {
                        Map<String, Object> card = new LinkedHashMap<>();
                        card.put("carduuid", c.get("carduuid"));
                        card.put("time", c.get("time"));
                        card.put("size", c.get("size"));
                        out.add(card);
                    }
                }
                Map<String, Object> r = result(0, "");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("ptime", now);
                d.put("cards", out);
                r.put("data", d);
                return r;
            }
            case "upload": {
                if (file == null || !"/mkx/upload".equals(path))
                    return result(3, "没有图片");
                if (app(data.get("pkey")) == null)
                    return result(11, "应用不存在");
                List<Object> files = data.get("files") instanceof List ? (List<Object>) data.get("files") : new ArrayList<>();
                if (files.size() != 1)
                    return result(4, "文件数不符");
                Map<String, Object> f = (Map<String, Object>) files.get(0);
                if (num(f.get("size")) != file.length)
                    return result(5, "文件大小不符");
                put(str(f.get("uuid")), num(data.get("ptime")), file);
                return result(0, "");
            }
            case "shooting": {
                Object list = req.get("data");
                if (list instanceof List)
                    for (Object o : (List<Object>) list) {
                        Map<String, Object> loc = (Map<String, Object>) o;
                        Map<String, Object> c = cards.get(str(loc.get("carduuid")));
                        if (c != null)
                            c.put("shot", num(loc.get("time")));
                    }
                return result(0, "");
            }
            default:
                return result(2, "未知操作");
        }
    }

    private Map<String, Object> app(Object pkey) {
        for (Map<String, Object> a : apps)
            if (pkey != null && pkey.equals(a.get("pkey")))
                return a;
        return null;
    }

    @SuppressWarnings("unchecked")
    private String uid(Map<String, Object> req) {
        Object sys = req.get("sys");
        if (!(sys instanceof Map))
            return null;
        String token = str(((Map<String, Object>) sys).get("token"));
        String uid = tokens.get(token);
        return uid != null && uid.equals(str(((Map<String, Object>) sys).get("uid"))) ? uid : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Map<String, Object> req) {
        Object d = req.get("data");
        return d instanceof Map ? (Map<String, Object>) d : new LinkedHashMap<>();
    }

    private void record(String path, Map<String, Object> req) {
        Map<String, Object> c = new LinkedHashMap<>(req);
        c.put("path", path);
        calls.add(c);
    }

    /** The calls that carried an action, newest last. */
    public List<Map<String, Object>> callsOf(String action) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : calls)
            if (action.equals(c.get("action")))
                l.add(c);
        return l;
    }

    private static Map<String, Object> result(int code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("code", code);
        res.put("message", message);
        r.put("result", res);
        return r;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0L;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(byte[] text) throws IOException {
        return Backend.JSON.readValue(text, Map.class);
    }

    /** gzip then the cipher (identity). */
    private static byte[] encode(Map<String, Object> reply) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(Backend.JSON.writeValueAsBytes(reply));
        }
        return bos.toByteArray();
    }

    /** The cipher (identity), then gunzip. */
    private static byte[] decode(byte[] body) throws IOException {
        return read(new GZIPInputStream(new ByteArrayInputStream(body)));
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++)
                if (data[i + j] != part[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Runs the upload server until the process ends: {@code UploadServer [port]} (default 8091). */
    public static void main(String[] args) throws Exception {
        UploadServer u = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("upload server stand-in at " + u.url());
        Thread.currentThread().join();
    }
}
