/*
 * Runs page calls in plug-ins made on first use and returns each result as a script call evaluated
 * on the main thread.
 */
package org.apache.cordova;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Cordova's web view (see CordovaActivity for why Cordova is a stand-in here): the
 * engine's view, the plug-ins named in config.xml (made when first called), and the way between
 * them. The page calls {@code cordova.exec(ok, fail, service, action, args)} (defined by
 * {@link #BRIDGE_JS}); answers come back through {@code cordova.callbackFromNative(id, ok, message)}.
 */
public class CordovaWebView {
    private static final String TAG = "CordovaWebView";
    public static final String NATIVE_NAME = "CordovaNative";
    public static final String BRIDGE_JS = "(function(){var c=window.cordova=window.cordova||{};"
            + "if(c.callbackFromNative)return;var cbs={},seq=0;"
            + "c.exec=function(ok,fail,service,action,args){var id=service+(++seq);cbs[id]={ok:ok,fail:fail};"
            + NATIVE_NAME + ".exec(service,action,id,JSON.stringify(args||[]));};"
            + "c.callbackFromNative=function(id,success,message){var cb=cbs[id];if(!cb)return;"
            + "var f=success?cb.ok:cb.fail;if(typeof f==='function'){f(message);}};"
            + "var e=document.createEvent('Events');e.initEvent('deviceready');document.dispatchEvent(e);})();";

    private final CordovaWebViewEngine engine;
    private final CordovaInterface cordova;
    private final Map<String, String> pluginClasses;
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CordovaWebView(CordovaWebViewEngine engine, CordovaInterface cordova, Map<String, String> pluginClasses) {
        this.engine = engine;
        this.cordova = cordova;
        this.pluginClasses = pluginClasses;
        engine.init(this);
    }

    public View getView() {
        return engine.getView();
    }

    public void loadUrl(String url) {
        engine.loadUrl(url);
    }

    public void clearCache() {
        engine.clearCache();
    }

    public void clearHistory() {
        engine.clearHistory();
    }

    public void handleDestroy() {
        engine.destroy();
    }

    /** The plug-in registered under the service name, made on first use; null if none is. */
    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && pluginClasses.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(pluginClasses.get(service)).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "cannot make plug-in " + service, e);
                return null;
            }
            plugin.cordova = cordova;
            plugin.webView = this;
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** A page's call: runs the plug-in's execute on the main thread. */
    public void exec(final String service, final String action, final String callbackId, final String argsJson) {
        // Cordova runs execute on the bridge thread and leaves UI work to the plug-in; here each
        // call moves to the main thread.
        onMain(new Runnable() {
            @Override
            public void run() {
                CallbackContext callbackContext = new CallbackContext(callbackId, CordovaWebView.this);
                CordovaPlugin plugin = getPlugin(service);
                if (plugin == null) {
                    callbackContext.error("No plug-in registered as " + service);
                    return;
                }
                try {
                    if (!plugin.execute(action, new JSONArray(argsJson == null ? "[]" : argsJson), callbackContext)) {
                        // Cordova answers an unknown action with an INVALID_ACTION status and a
                        // JSONException with JSON_EXCEPTION; here both become ERROR with a text.
                        callbackContext.error("Invalid action " + action);
                    }
                } catch (JSONException e) {
                    callbackContext.error(e.toString());
                }
            }
        });
    }

    public void sendPluginResult(PluginResult result, String callbackId) {
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + (result.getStatus() == PluginResult.Status.OK) + "," + result.getMessage() + ");";
        onMain(new Runnable() {
            @Override
            public void run() {
                engine.evaluateJavascript(js);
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
}
