package com.mob;

import android.content.Context;

/**
 * Stand-in for the MobSDK (the ShareSDK platform's initialiser): it only keeps the context it is
 * given, so that the sharing stand-ins can reach it. It opens no connection.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
