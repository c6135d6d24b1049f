package com.callavel.cordova.plugin.engine.tencent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

/**
 * Cordova web view engine on Tencent's X5 web view (tbssdk): the page is shown in the X5
 * WebView, which uses the X5 core when it is installed and the system one otherwise. Chosen by
 * CordovaX5Activity when the webviewEngine preference is "tencent".
 */
public class TencentWebViewEngine implements CordovaWebViewEngine {
    private final WebView webView;
    private CordovaWebView parent;

    public TencentWebViewEngine(Context context, CordovaPreferences preferences) {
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
        settings.setAllowFileAccess(true);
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
        @JavascriptInterface
        public void exec(String service, String action, String callbackId, String argsJson) {
            parent.exec(service, action, callbackId, argsJson);
        }
    }
}
