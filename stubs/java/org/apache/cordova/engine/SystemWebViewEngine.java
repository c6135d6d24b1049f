package org.apache.cordova.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

/**
 * Stand-in for Cordova's default engine: the page in Android's own WebView, with the Cordova
 * bridge (see {@link CordovaWebViewEngine}).
 */
public class SystemWebViewEngine implements CordovaWebViewEngine {
    private final WebView webView;
    private CordovaWebView parent;

    /**
     * The preferences argument is ignored in this stub, while Cordova's engine reads settings such
     * as the user agent from it.
     */
    public SystemWebViewEngine(Context context, CordovaPreferences preferences) {
        webView = new WebView(context);
    }

    @Override
    public View getView() {
        return webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void init(CordovaWebView parentWebView) {
        parent = parentWebView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new NativeSide(), CordovaWebView.NATIVE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.evaluateJavascript(CordovaWebView.BRIDGE_JS, null);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void evaluateJavascript(String js) {
        webView.evaluateJavascript(js, null);
    }

    @Override
    public void clearCache() {
        webView.clearCache(true);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    /** The object the page reaches under {@link CordovaWebView#NATIVE_NAME}. */
    public class NativeSide {
        /**
         * This stub passes every call straight to the parent, unlike Cordova's exposed exec, which
         * also takes a bridge secret and checks it before dispatching.
         */
        @JavascriptInterface
        public void exec(String service, String action, String callbackId, String argsJson) {
            parent.exec(service, action, callbackId, argsJson);
        }
    }
}
