package com.dortalio.request;

import com.github.lorletro.request.UssRequest;

/**
 * Log-in through the api service (user/login); passWord carries the MD5 of the typed password.
 */
public class UserLoginRequest extends UssRequest {
    private String userName;
    private String passWord;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
