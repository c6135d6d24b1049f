package com.dortalio.manage.common;

import android.content.Context;

import com.github.lorletro.util.ErrorLog;

/**
 * Catches an exception that no code caught: writes it to the error log, which also sends it to
 * log/save, gives that a moment, then hands the crash on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final long LOG_WAIT_MS = 2000;
    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private CrashHandler() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            ErrorLog.save("/sdcard/manage/log/", "程序崩溃 " + thread.getName(), ex, context, true);
            Thread.sleep(LOG_WAIT_MS);
        } catch (Throwable ignored) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
