/*
 * Holds an avatar reply: status and message come from UssResponse, and the avatar lies in the
 * nested Item that result refers to.
 */
package com.github.lorletro.response;

import com.github.lorletro.bean.UssDTO;

/**
 * Reply of user/getAvatar: the avatar's uid, user id, address and stamp.
 */
public class UserAvatarResponse extends UssResponse {
    private Item result;

    public Item getResult() {
        return result;
    }

    public void setResult(Item result) {
        this.result = result;
    }

    public static class Item extends UssDTO {
        private String uid;
        private String userId;
        private String url;
        /**
         * A boxed Long, so it is null when unset; unboxing it into a long without a check throws.
         */
        private Long timestamp;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
