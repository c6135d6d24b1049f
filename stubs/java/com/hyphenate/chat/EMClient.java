package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's client (the real one is native and talks to the
 * Easemob servers). There is no chat server: this client keeps the accounts, the log-in state and
 * each user's conversations in memory for the life of the process, and opens no connection.
 * init must come first. The first log-in under a name opens the account with that password (the
 * backend hands out the chat accounts); a later log-in must give the same password. A new log-in
 * replaces the current one. Callbacks are called on the caller's thread.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager(this);
    private Context context;
    private EMOptions options;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options != null ? options : new EMOptions();
    }

    public synchronized EMOptions getOptions() {
        return options;
    }

    public void login(String username, String password, EMCallBack callback) {
        int code = 0;
        String error = null;
        synchronized (this) {
            if (options == null) {
                code = EMError.GENERAL_ERROR;
                error = "SDK not initialised";
            } else if (username == null || username.length() == 0) {
                code = EMError.INVALID_USER_NAME;
                error = "invalid user name";
            } else if (password == null || password.length() == 0) {
                code = EMError.INVALID_PASSWORD;
                error = "invalid password";
            } else if (accounts.containsKey(username) && !accounts.get(username).equals(password)) {
                code = EMError.USER_AUTHENTICATION_FAILED;
                error = "wrong user name or password";
            } else {
                accounts.put(username, password);
                currentUser = username;
            }
        }
        if (callback == null) {
            return;
        }
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    public int logout(boolean unbindToken) {
        synchronized (this) {
            currentUser = null;
        }
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    /** The logged-in user's conversations, or null when nobody is logged in. */
    synchronized Map<String, EMConversation> conversations() {
        if (currentUser == null) {
            return null;
        }
        Map<String, EMConversation> map = conversationsByUser.get(currentUser);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversationsByUser.put(currentUser, map);
        }
        return map;
    }
}
