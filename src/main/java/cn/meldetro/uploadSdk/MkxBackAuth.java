package cn.meldetro.uploadSdk;

/**
 * Hears the end of MkxServer.auth: code 0 when the server took the key, else the HttpTask result
 * code and its error text.
 */
public interface MkxBackAuth {
    void onBack(int code, String message);
}
