package com.dortalio.request;

import com.github.lorletro.request.UssRequest;

/**
 * An idea or complaint the user sends from the tell-us screen (userserver/LogIdea).
 */
public class SaveTellUsRequest extends UssRequest {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
