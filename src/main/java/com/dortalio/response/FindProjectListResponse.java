/*
 * Returns a list of ProjectDTO entries from the shared library, adding only this result list to
 * what UssResponse carries.
 */
package com.dortalio.response;

import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.response.UssResponse;

import java.util.List;

public class FindProjectListResponse extends UssResponse {
    private List<ProjectDTO> result;

    public List<ProjectDTO> getResult() {
        return result;
    }

    public void setResult(List<ProjectDTO> result) {
        this.result = result;
    }
}
