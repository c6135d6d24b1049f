/*
 * Single-project counterpart of FindProjectListResponse: the same ProjectDTO type, held as one
 * result instead of a list.
 */
package com.dortalio.response;

import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.response.UssResponse;

public class FindProjectResponse extends UssResponse {
    private ProjectDTO result;

    public ProjectDTO getResult() {
        return result;
    }

    public void setResult(ProjectDTO result) {
        this.result = result;
    }
}
