/*
 * Application class for this app. It installs multidex as soon as the base context is attached.
 * onCreate then sets the shared instance, runs the parent setup, asks TbsDownloader whether a
 * download is needed only in the main process, and initializes MobSDK.
 */
package com.dortalio.pm.common;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.github.lorletro.common.UssApplication;
import com.mob.MobSDK;
import com.tencent.smtt.sdk.TbsDownloader;

public class PmApplication extends UssApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is in place before the secondary
        // dex files are installed.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate(), so the instance is already set while the parent's
        // setup runs.
        instance = this;
        super.onCreate();

        if (getApplicationContext().getPackageName().equals(getCurrentProcessName()))
            TbsDownloader.needDownload(getApplicationContext(), false);

        MobSDK.init(this);
    }

    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Checks every running process for this pid and keeps the name of the match. If none
        // matches, the empty string is returned and the main-process check in onCreate is false.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
}
