package cn.meldetro.mix;

import java.io.InputStream;

/**
 * Reads one HTTP reply for HttpHelper: the status (0 when none arrived), the body stream (closed
 * as soon as this returns) and any exception.
 */
public interface ResponseHandler {
    Object onResponse(String url, int status, InputStream in, Exception exception);
}
