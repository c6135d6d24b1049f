package util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET.
 * <p>
 * An outside host can be pointed at another address by the system property
 * {@code http.host.<host>} (for runs on this machine, e.g.
 * {@code http.host.api.map.baidu.com=http://localhost:8091}): the URL's scheme, host and port are
 * then replaced by that address, its path and query kept.
 */
public class Http {
    private static final String TAG = "Http";
    private static final int TIMEOUT = 15000;

    /** The body of the answer as UTF-8 text; "" when the address can't be read. */
    public static String Get(String url) {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            String to = System.getProperty("http.host." + u.getHost());
            if (to != null && to.length() > 0) {
                String rest = u.getFile();
                u = new URL(to + (rest.startsWith("/") ? rest : "/" + rest));
            }
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return "";
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "GET " + url + " failed", e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
