/*
 * Keeps process-wide state in a static instance: the list of open UssActivity screens, a stored
 * context and an init flag. getInstance returns only what setInstance stored, so setInstance must
 * run before any UssActivity is created, because UssActivity uses the result straight away.
 */
package com.github.lorletro.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class UssApplication extends Application {

    protected static UssApplication instance;
    protected List<Activity> activityList;
    protected Context jkyContext;

    private boolean initJky;

    public static UssApplication getInstance() {
        return instance;
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<Activity> activityList) {
        this.activityList = activityList;
    }

    public Context getJkyContext() {
        return jkyContext;
    }

    public void setJkyContext(Context jkyContext) {
        this.jkyContext = jkyContext;
    }

    public static void setInstance(UssApplication instance) {
        UssApplication.instance = instance;
    }

    public boolean isInitJky() {
        return initJky;
    }

    public void setInitJky(boolean initJky) {
        this.initJky = initJky;
    }
}
