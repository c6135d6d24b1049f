/*
 * Keeps one process-wide state for the chat SDK. init must run before getNotifier or
 * getUserProfileManager return anything but null. The current user name is set from outside and
 * cleared only by a successful logout. A stack of visible activities is also kept here, which
 * EaseNotifier reads so it can skip alerts for the chat on screen.
 */
package com.hyphenate.chatui;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chatui.db.EaseDBManager;
import com.hyphenate.easeui.EaseUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信初始化、当前账户、通知、前台界面栈与退出
 */
public class EaseHelper {
    private static EaseHelper instance;

    private Context appContext;
    private boolean sdkInited = false;
    private String currentUserName;
    private EaseNotifier notifier;
    private UserProfileManager userProfileManager;
    /**
     * 前台界面栈：界面在 onResume 入栈、onPause 出栈，栈顶是正在显示的界面
     */
    private final List<Activity> activityList = new ArrayList<>();

    /**
     * Synchronized on the class, so two threads can't each create an instance.
     */
    public synchronized static EaseHelper getInstance() {
        if (instance == null) {
            instance = new EaseHelper();
        }
        return instance;
    }

    /**
     * 初始化环信 SDK（每个进程一次）
     *
     * @param context 上下文
     * @param appKey  环信应用的 AppKey
     */
    public synchronized void init(Context context, String appKey) {
        // Stored before the guard, so a repeat call still sets it; the application context is kept
        // rather than the one passed, so no activity is held.
        appContext = context.getApplicationContext();
        // A repeat call after success returns here, and the appKey it passes is ignored.
        if (sdkInited) {
            return;
        }
        EMOptions options = new EMOptions();
        options.setAppKey(appKey);
        // 登录由 UssChatHelper 在取得后台账户后进行
        options.setAutoLogin(false);
        options.setAcceptInvitationAlways(false);
        // sdkInited takes EaseUI's result, so a failed init is tried again on the next call; the
        // notifier and profile manager are built either way.
        sdkInited = EaseUI.getInstance().init(appContext, options);
        notifier = new EaseNotifier(appContext);
        userProfileManager = new UserProfileManager(appContext);
    }

    public Context getContext() {
        return appContext;
    }

    public synchronized void setCurrentUserName(String username) {
        this.currentUserName = username;
    }

    public synchronized String getCurrentUserName() {
        return currentUserName;
    }

    /**
     * 聊天账户的显示名：已知的昵称，否则账户名
     */
    public String getNick(String username) {
        String nick = EaseDBManager.getInstance().getNick(username);
        // Null and empty nicks both fall back to the account name: an empty nick for account u1
        // gives u1.
        return nick == null || nick.length() == 0 ? username : nick;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void pushActivity(Activity activity) {
        // The list itself is the lock for all three stack methods, apart from the monitor that the
        // synchronized methods use.
        synchronized (activityList) {
            // The contains check stops a repeated onResume from pushing a duplicate, and index 0
            // puts the latest activity on top.
            if (!activityList.contains(activity)) {
                activityList.add(0, activity);
            }
        }
    }

    public void popActivity(Activity activity) {
        synchronized (activityList) {
            // Removes the activity wherever it sits, so a pause out of order still leaves the
            // right activity on top.
            activityList.remove(activity);
        }
    }

    /**
     * 正在显示的界面，没有时返回 null
     */
    public Activity getTopActivity() {
        synchronized (activityList) {
            return activityList.isEmpty() ? null : activityList.get(0);
        }
    }

    /**
     * 退出环信
     *
     * @param unbindDeviceToken 是否解绑推送
     * @param callback          结果回调
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // The caller's callback may be null; each forwarding step checks it.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Only a successful logout clears the stored name; on error it stays.
                setCurrentUserName(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
