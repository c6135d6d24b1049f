package com.dortalio.request;

import com.github.lorletro.request.UssRequest;

/**
 * user/get (ApiService): one person by employee id, by chat account, or both.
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
