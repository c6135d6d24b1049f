package com.github.lorletro.request;

/**
 * Asks user/getAvatar for a user's avatar, by uid or by user id, with the stamp of the copy
 * already held (0 when none).
 */
public class UserAvatarRequest extends UssRequest {
    private String userId;
    private String uid;
    private String kind;
    private Long timestamp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
