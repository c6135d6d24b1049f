package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.PageableRequest;

/**
 * A paged list call narrowed to one project, document kind, date range and person. Every filter is
 * a string, sent under the capitalised key given in its annotation.
 */
public class FindByProjRequest extends PageableRequest {
    @JsonProperty("ProjectId")
    private String projectId;
    @JsonProperty("DocType")
    private String docType;
    @JsonProperty("StartDate")
    private String startDate;
    @JsonProperty("EndDate")
    private String endDate;
    @JsonProperty("PersonId")
    private String personId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
