package com.hyphenate.chat;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's push manager: keeps the nickname shown in push
 * notices of the logged-in user. No push service is reached.
 */
public class EMPushManager {
    private final EMClient client;
    private String pushNickname;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    /** True when a user is logged in and a nickname was given. */
    public boolean updatePushNickname(String nickname) {
        if (!client.isLoggedInBefore() || nickname == null) {
            return false;
        }
        pushNickname = nickname;
        return true;
    }
}
