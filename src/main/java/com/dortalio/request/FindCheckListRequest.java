/*
 * Filter set for a check list query, adding optional strings to what FindByProjRequest carries;
 * Jackson writes them under capitalized keys such as QuestionType and StateFilter. Most filters
 * come as a pair of display text and id, for example CheckPsn with CheckPsnId, while the four
 * Filter fields stand alone. Callers set only the filters they need, and any field never set stays
 * null.
 */
package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FindCheckListRequest extends FindByProjRequest {
    /**
     * The text and the id of each pair are separate fields, and nothing in this class ties them
     * together, so each is set on its own.
     */
    @JsonProperty("QuestionType")
    private String questionType;
    @JsonProperty("QuestionTypeId")
    private String questionTypeId;
    /**
     * Project has no id partner in this class.
     */
    @JsonProperty("Project")
    private String project;
    @JsonProperty("CheckPsnId")
    private String checkPsnId;
    @JsonProperty("CheckPsn")
    private String checkPsn;
    @JsonProperty("FixPsnId")
    private String fixPsnId;
    @JsonProperty("FixPsn")
    private String fixPsn;
    @JsonProperty("Catalog")
    private String catalog;
    @JsonProperty("CatalogId")
    private String catalogId;
    @JsonProperty("CheckArea")
    private String checkArea;
    @JsonProperty("CheckAreaId")
    private String checkAreaId;
    @JsonProperty("Supplier")
    private String supplier;
    @JsonProperty("SupplierId")
    private String supplierId;
    /**
     * The four Filter fields take string codes whose allowed values are not defined in this class.
     */
    @JsonProperty("LevelFilter")
    private String levelFilter;
    @JsonProperty("TaskFilter")
    private String taskFilter;
    @JsonProperty("OverTimeFilter")
    private String overTimeFilter;
    @JsonProperty("StateFilter")
    private String stateFilter;

    /**
     * Accessors only store and return the value, with no trimming, default or check, so an empty
     * string is passed along exactly as given.
     */
    public String getStateFilter() {
        return stateFilter;
    }

    public void setStateFilter(String stateFilter) {
        this.stateFilter = stateFilter;
    }

    public String getOverTimeFilter() {
        return overTimeFilter;
    }

    public void setOverTimeFilter(String overTimeFilter) {
        this.overTimeFilter = overTimeFilter;
    }

    public String getTaskFilter() {
        return taskFilter;
    }

    public void setTaskFilter(String taskFilter) {
        this.taskFilter = taskFilter;
    }

    public String getLevelFilter() {
        return levelFilter;
    }

    public void setLevelFilter(String levelFilter) {
        this.levelFilter = levelFilter;
    }

    /**
     * Jackson joins these accessors to the annotated field through the property name catalogId, so
     * the JSON key stays CatalogId; the other pairs work the same way.
     */
    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getCheckAreaId() {
        return checkAreaId;
    }

    public void setCheckAreaId(String checkAreaId) {
        this.checkAreaId = checkAreaId;
    }

    public String getCheckArea() {
        return checkArea;
    }

    public void setCheckArea(String checkArea) {
        this.checkArea = checkArea;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    /**
     * Setters replace the value and return void, so calls cannot be chained.
     */
    public void setQuestionTypeId(String questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getCheckPsnId() {
        return checkPsnId;
    }

    public void setCheckPsnId(String checkPsnId) {
        this.checkPsnId = checkPsnId;
    }

    public String getCheckPsn() {
        return checkPsn;
    }

    public void setCheckPsn(String checkPsn) {
        this.checkPsn = checkPsn;
    }

    public String getFixPsnId() {
        return fixPsnId;
    }

    public void setFixPsnId(String fixPsnId) {
        this.fixPsnId = fixPsnId;
    }

    public String getFixPsn() {
        return fixPsn;
    }

    /**
     * Like every setter here, this one accepts null, which returns the field to its unset state.
     */
    public void setFixPsn(String fixPsn) {
        this.fixPsn = fixPsn;
    }
}
