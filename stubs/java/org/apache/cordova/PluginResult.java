package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Cordova's plug-in result (see CordovaActivity for why Cordova is a stand-in here):
 * a status and the message as JSON text, as the page's callback receives it.
 */
public class PluginResult {
    public enum Status {
        OK,
        ERROR
    }

    private final Status status;
    private final String message;
    private boolean keepCallback;

    public PluginResult(Status status) {
        this.status = status;
        this.message = "null";
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message == null ? "null" : JSONObject.quote(message);
    }

    public PluginResult(Status status, int i) {
        this.status = status;
        this.message = Integer.toString(i);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message == null ? "null" : message.toString();
    }

    public PluginResult(Status status, JSONArray message) {
        this.status = status;
        this.message = message == null ? "null" : message.toString();
    }

    public Status getStatus() {
        return status;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    /** The message as JSON text. */
    public String getMessage() {
        return message;
    }
}
