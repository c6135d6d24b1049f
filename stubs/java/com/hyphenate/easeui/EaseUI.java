package com.hyphenate.easeui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

/**
 * Stand-in for the Easemob EaseUI kit's entry point: sets the (stand-in) chat client up and tells
 * whether the app runs in its main process.
 */
public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private Context context;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        EMClient.getInstance().init(context, options);
        return true;
    }

    public Context getContext() {
        return context;
    }

    /** True when the current process is the app's main one (named after its package). */
    public boolean isMainProcess(Context context) {
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if (name == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        return name == null || name.equals(context.getPackageName());
    }
}
