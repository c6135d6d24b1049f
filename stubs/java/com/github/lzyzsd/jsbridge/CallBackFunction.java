package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's reply type (X5 version): hands {@code data} back to the page's callback
 * of the call being answered.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
