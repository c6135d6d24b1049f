package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Stand-in for the JsBridge library's BridgeWebViewClient (X5 version): when a page has finished
 * loading it sets up the bridge script in it (see {@link BridgeWebView}) and then calls
 * {@link #onCustomPageFinishd}, the hook for subclasses. A client the app set on a BridgeWebView
 * that is not one of these is wrapped and still gets its page events.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;
    private final WebViewClient wrapped;

    public BridgeWebViewClient(BridgeWebView webView) {
        this(webView, null);
    }

    BridgeWebViewClient(BridgeWebView webView, WebViewClient wrapped) {
        this.webView = webView;
        this.wrapped = wrapped;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return wrapped != null ? wrapped.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return wrapped != null ? wrapped.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (wrapped != null) {
            wrapped.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (wrapped != null) {
            wrapped.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (wrapped != null) {
            wrapped.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
        webView.injectBridge();
        onCustomPageFinishd(view, url);
    }

    protected void onCustomPageFinishd(WebView view, String url) {
    }
}
