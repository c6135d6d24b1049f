package com.dortalio.request;

import com.github.lorletro.request.PageableRequest;

/**
 * task/list (ApiService): one page of the user's to-dos, narrowed by state (waiting, finished,
 * submited) when status is set.
 */
public class TaskFindListRequest extends PageableRequest {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
