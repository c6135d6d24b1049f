package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's handler type (X5 version): answers a page's call made under the name it
 * was registered with; {@code data} is the page's data as text (JSON for objects).
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
