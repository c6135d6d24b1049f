package com.dortalio.request;

import com.github.lorletro.request.UssRequest;

/**
 * Resets a forgotten password with the SMS code sent to the user's mobile (UserServer/ResetPassword).
 * userName is the mobile number, verification the SMS code, passWord the new password.
 */
public class ResetPassWordRequest extends UssRequest {
    private String userName;
    private String verification;
    private String passWord;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
