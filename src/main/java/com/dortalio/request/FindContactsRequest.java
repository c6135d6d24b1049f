package com.dortalio.request;

import com.github.lorletro.request.UssRequest;

/**
 * Asks for one person's details (user/get) by employee id or by chat user id.
 */
public class FindContactsRequest extends UssRequest {
    private String id;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
