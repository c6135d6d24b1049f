package com.videogo;

import android.app.Application;

import com.videogo.openapi.EZOpenSDK;

/**
 * Stand-in for the EZVIZ demo's application helper: sets the (stand-in) EZVIZ SDK up with the
 * app key and access token, and hands it out.
 */
public class EzvizApplication {

    public static void initSDK(Application application, String appKey, String accessToken) {
        EZOpenSDK.initLib(application, appKey);
        EZOpenSDK.getInstance().setAccessToken(accessToken);
    }

    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }
}
