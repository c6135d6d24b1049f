package com.dortalio.request;

import com.github.lorletro.request.UssRequest;

/**
 * A call about one project, named by its id.
 */
public class FindByProjectRequest extends UssRequest {
    private String projectId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
