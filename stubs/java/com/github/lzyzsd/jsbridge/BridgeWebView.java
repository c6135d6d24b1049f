package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JsBridge library's BridgeWebView, on the X5 (tbssdk) web view: Java registers
 * handlers by name; a page calls one with
 * {@code WebViewJavascriptBridge.callHandler(name, data, function (reply) {...})} and gets the
 * handler's reply in its function.
 *
 * How it is joined: a Java object is added to the page under {@link #NATIVE_NAME} (its
 * {@code send(name, data, callbackId)} runs the handler on the main thread), and when a page has
 * finished loading the {@link #BRIDGE_JS} script defines {@code window.WebViewJavascriptBridge}
 * over it and fires the {@code WebViewJavascriptBridgeReady} event. A reply runs
 * {@code WebViewJavascriptBridge._handleReply(callbackId, reply)} in the page.
 */
public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    public static final String NATIVE_NAME = "JsBridgeNative";
    public static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(typeof cb==='function'){id='cb_'+(++seq)+'_'+new Date().getTime();cbs[id]=cb;}"
            + "if(data===undefined||data===null){data='';}else if(typeof data!=='string'){data=JSON.stringify(data);}"
            + NATIVE_NAME + ".send(name,data,id);},"
            + "_handleReply:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        super.setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * A client that is not a {@link BridgeWebViewClient} is wrapped in one, so that the bridge
     * is still set up on every page.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof BridgeWebViewClient || client == null) {
            super.setWebViewClient(client);
        } else {
            super.setWebViewClient(new BridgeWebViewClient(this, client));
        }
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /** Runs a call from the page: the named handler on the main thread, its reply back to the page. */
    void dispatch(final String handlerName, final String data, final String callbackId) {
        onMain(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    Log.w(TAG, "no handler registered under " + handlerName);
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String reply) {
                        if (callbackId == null || callbackId.length() == 0) {
                            return;
                        }
                        final String js = "WebViewJavascriptBridge._handleReply(" + JSONObject.quote(callbackId)
                                + "," + JSONObject.quote(reply == null ? "" : reply) + ");";
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                evaluateJavascript(js, null);
                            }
                        });
                    }
                });
            }
        });
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** The object the page reaches under {@link #NATIVE_NAME}. */
    public class NativeSide {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            dispatch(handlerName, data, callbackId);
        }
    }
}
