/*
 * Returns a list whose elements are TaskFindListResponse.Task, so a task listed here has the same
 * shape as one from that response.
 */
package com.dortalio.response;

import com.github.lorletro.response.UssResponse;

import java.util.List;

public class FindTaskListResponse extends UssResponse {
    private List<TaskFindListResponse.Task> result;

    public List<TaskFindListResponse.Task> getResult() {
        return result;
    }

    public void setResult(List<TaskFindListResponse.Task> result) {
        this.result = result;
    }
}
