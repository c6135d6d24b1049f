/*
 * Answers geocoder calls on this machine from the fixed place list in the seed file, matching an
 * address by plain substring tests in both directions instead of by real geocoding as the public
 * service does.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the map vendor's web geocoder that BaiduMapPlugin calls (through util.Http.Get) at
 * its fixed outside host, run on this machine. The app reaches it through the system property
 * {@code http.host.api.map.baidu.com} = {@link #url()} (see util.Http). It answers from the place
 * list in the table "places" of {@code seed/web.json} ({name, address, province, city, district,
 * lat, lng}):
 * <ul>
 * <li>{@code GET /geocoder/v2/?address=&city=&output=json}: the first place whose name or address
 * holds the address (or is held by it), in the city when one is given:
 * {@code {"status":0,"result":{"location":{"lng","lat"},"precise":1,"level"}}};
 * {@code {"status":1,"msg":"无相关结果"}} when none is.</li>
 * <li>{@code GET /geocoder/v2/?location=lat,lng&pois=1&callback=F}: the nearest place:
 * {@code {"status":0,"result":{"location","formatted_address","addressComponent",
 * "sematic_description","pois":[places within 1 km, nearest first]}}}, wrapped as
 * {@code F&&F(...)} when a callback is named.</li>
 * </ul>
 * A request without an ak gets {@code {"status":101,"message":"AK参数不存在"}}.
 */
public class GeocoderServer {
    private final List<Map<String, Object>> places = new ArrayList<>();
    /** The query strings received, for tests to read. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @SuppressWarnings("unchecked")
    public GeocoderServer(File root) throws IOException {
        Map<String, Object> s = Backend.JSON.readValue(new File(root, "seed/web.json"), Map.class);
        List<Map<String, Object>> t = (List<Map<String, Object>>) ((Map<String, Object>) s.get("tables")).get("places");
        if (t != null)
            places.addAll(t);
    }

    public static GeocoderServer start(int port) throws IOException {
        GeocoderServer g = new GeocoderServer(new File("stubs/server"));
        g.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        g.server.createContext("/geocoder/", g::exchange);
        g.server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(2));
        g.server.start();
        return g;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void exchange(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        calls.add(query == null ? "" : query);
        Map<String, String> q = new LinkedHashMap<>();
        if (query != null)
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        Map<String, Object> answer;
        // Any non-blank ak is accepted here, while the public service also checks that the key is
        // valid and answers other error statuses for unknown keys.
        if (q.getOrDefault("ak", "").trim().isEmpty()) {
            answer = new LinkedHashMap<>();
            answer.put("status", 101);
            answer.put("message", "AK参数不存在");
        } else if (q.containsKey("location")) {
            answer = reverse(q.get("location"));
        } else {
            answer = forward(q.getOrDefault("address", ""), q.getOrDefault("city", ""));
        }
        String body = Backend.JSON.writeValueAsString(answer);
        String callback = q.get("callback");
        if (callback != null && !callback.isEmpty())
            body = callback + "&&" + callback + "(" + body + ")";
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/javascript; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private Map<String, Object> forward(String address, String city) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (Map<String, Object> p : places) {
            String name = str(p, "name");
            String addr = str(p, "address");
            boolean inCity = city.isEmpty() || str(p, "city").contains(city) || city.contains(str(p, "city"));
            boolean named = !address.isEmpty() && (name.contains(address) || addr.contains(address)
                    || address.contains(name) || address.contains(addr));
            if (inCity && named) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("location", location(p));
                // The answer always has precise 1 and has no confidence field, while the public
                // service sets these from how well the address was matched.
                result.put("precise", 1);
                result.put("level", str(p, "level"));
                r.put("status", 0);
                r.put("result", result);
                return r;
            }
        }
        r.put("status", 1);
        r.put("msg", "无相关结果");
        return r;
    }

    private Map<String, Object> reverse(String location) {
        Map<String, Object> r = new LinkedHashMap<>();
        String[] ll = location.split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            r.put("status", 2);
            r.put("message", "参数错误");
            return r;
        }
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE;
        List<Object[]> near = new ArrayList<>();
        for (Map<String, Object> p : places) {
            double d = metres(lat, lng, num(p, "lat"), num(p, "lng"));
            if (d < best) {
                best = d;
                nearest = p;
            }
            if (d <= 1000)
                near.add(new Object[]{d, p});
        }
        if (nearest == null) {
            r.put("status", 1);
            r.put("msg", "无相关结果");
            return r;
        }
        near.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        List<Object> pois = new ArrayList<>();
        for (Object[] n : near) {
            Map<String, Object> p = (Map<String, Object>) n[1];
            Map<String, Object> poi = new LinkedHashMap<>();
            poi.put("name", str(p, "name"));
            poi.put("addr", str(p, "address"));
            poi.put("distance", String.valueOf(Math.round((Double) n[0])));
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("x", num(p, "lng"));
            point.put("y", num(p, "lat"));
            poi.put("point", point);
            pois.add(poi);
        }
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("province", str(nearest, "province"));
        component.put("city", str(nearest, "city"));
        component.put("district", str(nearest, "district"));
        Map<String, Object> result = new LinkedHashMap<>();
        Map<String, Object> at = new LinkedHashMap<>();
        at.put("lng", lng);
        at.put("lat", lat);
        result.put("location", at);
        result.put("formatted_address", str(nearest, "address"));
        result.put("addressComponent", component);
        result.put("sematic_description", str(nearest, "name") + "附近" + Math.round(best) + "米");
        result.put("pois", pois);
        r.put("status", 0);
        r.put("result", result);
        return r;
    }

    private static Map<String, Object> location(Map<String, Object> p) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("lng", num(p, "lng"));
        l.put("lat", num(p, "lat"));
        return l;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static String str(Map<String, Object> p, String k) {
        Object v = p.get(k);
        return v == null ? "" : v.toString();
    }

    private static double num(Map<String, Object> p, String k) {
        Object v = p.get(k);
        return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
    }
}
