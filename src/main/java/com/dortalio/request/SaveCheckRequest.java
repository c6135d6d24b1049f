/*
 * Sends a new check to the server as one JSON object, with each field written under the
 * capitalised key its @JsonProperty names. Most references travel as an id beside a display name:
 * project, area, question type, catalogue, level, supplier and rectifier. Nothing here ties the
 * two halves of a pair together, so a caller that sets one should also set the other. Every value
 * is plain text, and no date or flag is parsed or checked here. The two lists start empty rather
 * than null.
 */
package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.UssRequest;
import com.dortalio.bean.PersonDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a check (CheckServer/SaveCheck): where and against what it was made, what was found,
 * and, unless it passed at once (qualified "1"), who must fix it by when. PicFiles are the
 * pictures' contents in Base64.
 */
public class SaveCheckRequest extends UssRequest {
    @JsonProperty("DocType")
    private String docType;
    @JsonProperty("ProjectId")
    private String projectId;
    @JsonProperty("Project")
    private String project;
    /**
     * CheckDate is plain text, so whatever format the caller writes is sent unchanged.
     */
    @JsonProperty("CheckDate")
    private String checkDate;
    @JsonProperty("CheckAreaId")
    private String checkAreaId;
    @JsonProperty("CheckArea")
    private String checkArea;
    @JsonProperty("QuestionTypeId")
    private String questionTypeId;
    @JsonProperty("QuestionType")
    private String questionType;
    @JsonProperty("CatalogId")
    private String catalogId;
    @JsonProperty("Catalog")
    private String catalog;
    /**
     * LevelCode is the level's code and Level its shown name; both are sent, and nothing here
     * checks that they match.
     */
    @JsonProperty("LevelCode")
    private String levelCode;
    @JsonProperty("Level")
    private String level;
    @JsonProperty("SupplierId")
    private String supplierId;
    @JsonProperty("Supplier")
    private String supplier;
    /**
     * Kept as a String, so the flag is written as JSON text such as "1", not as a number or
     * boolean.
     */
    @JsonProperty("Qualified")
    private String qualified;
    /**
     * The rectifier pair and RectifyDate are not cleared when qualified is "1"; whether to fill
     * them is left to the caller.
     */
    @JsonProperty("RectificationPsnId")
    private String rectificationPsnId;
    @JsonProperty("RectificationPsn")
    private String rectificationPsn;
    @JsonProperty("RectifyDate")
    private String rectifyDate;
    @JsonProperty("QuestionDesc")
    private String questionDesc;
    /**
     * One full PersonDTO for each person to be told. A List keeps duplicates, so a person added
     * twice is sent twice.
     */
    @JsonProperty("CopyTo")
    private List<PersonDTO> copyTo = new ArrayList<>();
    /**
     * One entry per picture, in the order added; each picture's whole content travels inline, so
     * the request grows with every picture.
     */
    @JsonProperty("PicFiles")
    private List<String> picFiles = new ArrayList<>();

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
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

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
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

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(String questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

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

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getQualified() {
        return qualified;
    }

    public void setQualified(String qualified) {
        this.qualified = qualified;
    }

    public String getRectificationPsnId() {
        return rectificationPsnId;
    }

    public void setRectificationPsnId(String rectificationPsnId) {
        this.rectificationPsnId = rectificationPsnId;
    }

    public String getRectificationPsn() {
        return rectificationPsn;
    }

    public void setRectificationPsn(String rectificationPsn) {
        this.rectificationPsn = rectificationPsn;
    }

    public String getRectifyDate() {
        return rectifyDate;
    }

    public void setRectifyDate(String rectifyDate) {
        this.rectifyDate = rectifyDate;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    /**
     * Returns the live list, so a caller can add people to it directly without calling the setter.
     */
    public List<PersonDTO> getCopyTo() {
        return copyTo;
    }

    /**
     * Stores the given list itself, not a copy; passing null replaces the empty default, and
     * getCopyTo then returns null.
     */
    public void setCopyTo(List<PersonDTO> copyTo) {
        this.copyTo = copyTo;
    }

    public List<String> getPicFiles() {
        return picFiles;
    }

    /**
     * Keeps the caller's list itself; null here replaces the empty default, just as in setCopyTo.
     */
    public void setPicFiles(List<String> picFiles) {
        this.picFiles = picFiles;
    }
}
