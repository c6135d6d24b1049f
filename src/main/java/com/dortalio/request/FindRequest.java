package com.dortalio.request;

import com.github.lorletro.request.PageableRequest;

/**
 * A paged list call narrowed to one project (all projects when projectId is unset).
 */
public class FindRequest extends PageableRequest {
    private String projectId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
