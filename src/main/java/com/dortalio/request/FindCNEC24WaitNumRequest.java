package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.UssRequest;

/**
 * Asks the archive system (CNEC24Server/CNEC24GetWaitNum) how many of its items wait for the user
 * whose id card number is userCode.
 */
public class FindCNEC24WaitNumRequest extends UssRequest {

    @JsonProperty("UserCode")
    private String userCode;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
