package com.hyphenate.chat;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's options: the app key and the log-in switches.
 */
public class EMOptions {
    private String appKey;
    private boolean autoLogin = true;
    private boolean acceptInvitationAlways = true;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setAcceptInvitationAlways(boolean accept) {
        this.acceptInvitationAlways = accept;
    }
}
