/*
 * Holds a chat-account reply: status and message come from UssResponse, and the account lies in
 * the nested User that result refers to.
 */
package com.github.lorletro.response;

import com.github.lorletro.bean.UssDTO;

/**
 * Reply to user/getEasemobContext: the chat service's app key and the logged-on user's chat account.
 */
public class FindUserEasemobContextResponse extends UssResponse {
    private User result;

    public User getResult() {
        return result;
    }

    public void setResult(User result) {
        this.result = result;
    }

    /**
     * All four fields are plain strings, each null until set; nothing here checks or fills them.
     */
    public static class User extends UssDTO {
        private String appKey;
        private String userName;
        private String password;
        /**
         * The nick is kept beside userName; no fallback from one to the other happens here.
         */
        private String nick;

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }
}
