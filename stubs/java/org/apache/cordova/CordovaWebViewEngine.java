package org.apache.cordova;

import android.view.View;

/**
 * Stand-in for Cordova's web view engine: the view that shows the page. An engine is named by the
 * "webview" preference and built by CordovaActivity through a (Context, CordovaPreferences)
 * constructor. In {@link #init} it gives the page the object {@link CordovaWebView#NATIVE_NAME}
 * whose {@code exec(service, action, callbackId, argsJson)} calls {@link CordovaWebView#exec}, and
 * it runs {@link CordovaWebView#BRIDGE_JS} in every page that has finished loading.
 */
public interface CordovaWebViewEngine {
    View getView();

    void init(CordovaWebView parentWebView);

    void loadUrl(String url);

    void evaluateJavascript(String js);

    void clearCache();

    void clearHistory();

    void destroy();
}
