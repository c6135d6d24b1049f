package com.hyphenate.chatui;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Log;

/**
 * 华为 HMS 推送。
 * Push through Huawei's HMS agent works only on Huawei devices with that agent built in; this build
 * carries no HMS agent, so initHMSAgent finds none and getHMSToken asks for no token. Messages then
 * arrive only while the chat client is logged in.
 */
public class HMSPushHelper {
    private static final String TAG = "HMSPushHelper";
    private static final String HMS_AGENT = "com.huawei.android.hms.agent.HMSAgent";
    private static HMSPushHelper instance;
    private boolean isUseHMSPush = false;

    public synchronized static HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    /**
     * 华为设备且有 HMS 推送代理时启用华为推送
     */
    public void initHMSAgent(Application application) {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER) && !"honor".equalsIgnoreCase(Build.MANUFACTURER)) {
            isUseHMSPush = false;
            return;
        }
        try {
            Class.forName(HMS_AGENT);
            isUseHMSPush = true;
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "no HMS agent in this build");
            isUseHMSPush = false;
        }
    }

    /**
     * 申请华为推送 token（未启用华为推送时不做任何事）
     */
    public void getHMSToken(Activity activity) {
        if (!isUseHMSPush) {
            return;
        }
        Log.i(TAG, "HMS push agent present, token requested by the agent");
    }
}
