/*
 * Request object carrying two strings, thisCode and newCode, through plain getters and setters;
 * unlike the other requests here, it sets no JSON property names.
 */
package com.dortalio.request;

import com.github.lorletro.request.UssRequest;

public class SavePasswordRequest extends UssRequest {
    private String thisCode; //旧密码
    private String newCode; //新密码

    public String getThisCode() {
        return thisCode;
    }

    public void setThisCode(String thisCode) {
        this.thisCode = thisCode;
    }

    public String getNewCode() {
        return newCode;
    }

    public void setNewCode(String newCode) {
        this.newCode = newCode;
    }
}
