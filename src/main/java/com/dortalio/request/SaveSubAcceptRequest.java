/*
 * Carries the body of a save call for a sub-unit acceptance record, with Jackson's @JsonProperty
 * mapping capitalized JSON keys such as "BillCode" onto Java fields, alongside whatever UssRequest
 * adds. Most fields are plain strings, DocDate included, so any date format is left to the sender.
 * Ids travel beside their display names (ProjectId with Project, SubUnitId with SubUnit,
 * SubProjectManagerId with SubProjectManager), and nothing here checks that each pair agrees.
 */
package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.UssRequest;
import com.dortalio.bean.PersonDTO;

import java.util.ArrayList;
import java.util.List;

public class SaveSubAcceptRequest extends UssRequest {
    @JsonProperty("Id")
    private String id;
    @JsonProperty("ProjectId")
    private String projectId;
    @JsonProperty("Project")
    private String project;
    @JsonProperty("BillCode")
    private String billCode;
    @JsonProperty("ItemProject")
    private String itemProject;
    @JsonProperty("SubUnitId")
    private String subUnitId;
    @JsonProperty("SubUnit")
    private String subUnit;
    @JsonProperty("SubProjectManagerId")
    private String subProjectManagerId;
    @JsonProperty("SubProjectManager")
    private String subProjectManager;
    @JsonProperty("Position")
    private String position;
    @JsonProperty("DocDate")
    private String docDate;
    /**
     * Starts as an empty list, so a request with no Pics key reads as empty rather than null.
     * setPics can still store null, and getPics returns the live list, so adding to it changes
     * this request.
     */
    @JsonProperty("Pics")
    private List<String> pics = new ArrayList<>();
    /**
     * Defaults the same way as pics: an absent ToUser key leaves an empty list, while a setter
     * call with null replaces it with null.
     */
    @JsonProperty("ToUser")
    private List<PersonDTO> toUser = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getItemProject() {
        return itemProject;
    }

    public void setItemProject(String itemProject) {
        this.itemProject = itemProject;
    }

    public String getSubUnitId() {
        return subUnitId;
    }

    public void setSubUnitId(String subUnitId) {
        this.subUnitId = subUnitId;
    }

    public String getSubUnit() {
        return subUnit;
    }

    public void setSubUnit(String subUnit) {
        this.subUnit = subUnit;
    }

    public String getSubProjectManagerId() {
        return subProjectManagerId;
    }

    public void setSubProjectManagerId(String subProjectManagerId) {
        this.subProjectManagerId = subProjectManagerId;
    }

    public String getSubProjectManager() {
        return subProjectManager;
    }

    public void setSubProjectManager(String subProjectManager) {
        this.subProjectManager = subProjectManager;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<PersonDTO> getToUser() {
        return toUser;
    }

    public void setToUser(List<PersonDTO> toUser) {
        this.toUser = toUser;
    }
}
