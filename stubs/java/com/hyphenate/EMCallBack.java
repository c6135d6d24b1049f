package com.hyphenate;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's callback of an asynchronous call.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
