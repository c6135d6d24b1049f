package com.baidu.aip.fl;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu face SDK's library set-up (the real one is native and checks its licence
 * file with Baidu's licence server). The licence check always refuses: initLib never makes the
 * library usable, so no face can be detected. It opens no connection.
 */
public class FaceApplication {
    private static final String TAG = "FaceApplication";
    private static String refusal;

    public static void initLib(Context context) {
        refusal = "人脸识别授权失败：" + Config.licenseID + " 未获授权";
        Log.e(TAG, refusal);
    }

    /** Why the library cannot be used. */
    public static String getRefusal() {
        return refusal != null ? refusal : "人脸识别授权失败";
    }
}
