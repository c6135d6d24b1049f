/*
 * Wraps one Apache DefaultHttpClient with a thread-safe connection pool and a fixed thread pool of
 * the same size. Callers move work onto the worker threads with submit, while post and execute
 * send a request on the calling thread, hand the status code, body stream and any exception to a
 * ResponseHandler, and return whatever it returns. The body stream is closed after the handler
 * returns, so the handler must read all it needs inside onResponse.
 */
package cn.meldetro.mix;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpHelper {
    /**
     * Connections are capped at maxConnection in total, http and https use ports 80 and 443,
     * connecting times out after 10 s and reading after socketTimeout ms.
     */
    private static DefaultHttpClient createClient(int maxConnection, int socketTimeout) {
        HttpParams params = new BasicHttpParams();
        // 设置最大连接数
        params.setParameter("http.conn-manager.max-total", maxConnection);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
        // The client gets its own parameter set, separate from the one given to the connection
        // manager.
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

        DefaultHttpClient client = new DefaultHttpClient(manager, httpParams);
        return client;
    }

    private DefaultHttpClient client;
    // as many worker threads as connections, for submit
    private ExecutorService workers;

    /**
     * Default read timeout is 28 s; maxConnections must be at least 1 or newFixedThreadPool throws
     * IllegalArgumentException.
     */
    public HttpHelper(int maxConnections) {
        client = createClient(maxConnections, 28 * 1000);
        workers = Executors.newFixedThreadPool(maxConnections);
    }

    public HttpHelper(int maxConnections, int socketTimeout) {
        client = createClient(maxConnections, socketTimeout);
        workers = Executors.newFixedThreadPool(maxConnections);
    }

    /**
     * Runs a request task on one of the worker threads.
     */
    public final void submit(Runnable task) {
        workers.execute(task);
    }

    /**
     * Only spaces are escaped, e.g. "a b.jpg" becomes "a%20b.jpg"; null gives an empty string.
     */
    public static String encodeUrl(String url) {
        if (url == null) {
            return "";
        }
        return url.replace(" ", "%20");
    }

    public final Object post(String url, List headers, HttpEntity requestBody, ResponseHandler responseHandler) {
        String encodedUrl = encodeUrl(url);
        HttpPost post = new HttpPost(encodedUrl);
        if (requestBody != null) {
            post.setEntity(requestBody);
        }
        // The request uses the escaped URL, but the handler is given the URL as passed in.
        return execute(url, post, headers, responseHandler);
    }

    public Object execute(String url, HttpUriRequest uriRequest, List headers, ResponseHandler responseHandler) {
        // Every element of headers must be a Header, or the cast throws ClassCastException.
        if (headers != null) {
            Iterator iter = headers.iterator();
            while (iter.hasNext()) {
                Header h = (Header) iter.next();
                uriRequest.addHeader(h);
            }
        }
        // When the request throws, responseCode stays 0 and in stays null, and the exception goes
        // to the handler instead of the caller.
        int responseCode = 0;
        Exception exception = null;
        InputStream in = null;
        HttpResponse response = null;
        try {
            response = client.execute(uriRequest);
        } catch (ClientProtocolException e) {
            exception = e;
        } catch (IOException e) {
            exception = e;
        } catch (IllegalStateException e) {
            exception = e;
        }

        if (response != null) {
            responseCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // An entity whose content cannot be opened still reports the status code, with the
            // exception set and no stream.
            if (entity != null) {
                try {
                    in = entity.getContent();
                } catch (IOException e) {
                    exception = e;
                } catch (IllegalStateException e) {
                    exception = e;
                }
            }

        }
        Object respResult = null;
        // With no handler the result is null and the stream is only closed.
        if (responseHandler != null) {
            respResult = responseHandler.onResponse(url, responseCode, in, exception);
        }

        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return respResult;
    }
}
