package com.github.lorletro.domain;

/**
 * A user's avatar as kept in the icons table: the user name, the user id (uid), the picture's
 * address and its stamp (the server's time of the picture, which keys the image cache).
 */
public class UserIcon {
    private String userName;
    private String uid;
    private String url;
    private Long stamp;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getStamp() {
        return stamp;
    }

    public void setStamp(Long stamp) {
        this.stamp = stamp;
    }
}
