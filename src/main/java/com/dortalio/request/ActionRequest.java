package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.UssRequest;

/**
 * A call that reports what the user did (e.g. userserver/LoginOut with action 退出). It carries
 * its own token, so it can be sent after the stored context is cleared.
 */
public class ActionRequest extends UssRequest {

    @JsonProperty("Action")
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
