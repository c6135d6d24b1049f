/*
 * Carries an inspection lot to the server as a JSON body: string fields for the project, the
 * progress plan and task being accepted, plan and actual dates, location and remark, plus the
 * checking person as a nested object and a list of document strings. Each field is written under
 * the capitalised key of its JsonProperty annotation, so those keys, not the Java names, are what
 * the server sees. The class only stores values; it checks and derives nothing.
 */
package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.UssRequest;
import com.dortalio.bean.PersonDTO;

import java.util.List;

/**
 * An inspection lot: the plan and task it accepts, where and when, the checker, and the document
 * built from a template (AcceptTaskServer/BuildAcceptTaskPDF, then SaveAcceptTask with the
 * document in docs as Base64).
 */
public class SaveAcceptTaskRequest extends UssRequest {
    /**
     * Id and the keys below are case-sensitive JSON names; renaming a Java field leaves its key
     * unchanged, while editing an annotation changes what the server receives.
     */
    @JsonProperty("Id")
    private String id;
    @JsonProperty("ProjectId")
    private String projectId;
    @JsonProperty("Project")
    private String project;
    /**
     * Every date here, CheckDate, ActualEndDate and the three plan dates, is a string sent as
     * given; no format is parsed or enforced in this class, so the caller supplies whatever form
     * the server accepts.
     */
    @JsonProperty("CheckDate")
    private String checkDate;
    @JsonProperty("ActualEndDate")
    private String actualEndDate;
    @JsonProperty("ProgressPlanId")
    private String progressPlanId;
    @JsonProperty("ProgressPlanName")
    private String progressPlanName;
    /**
     * Year and Month are strings, not numbers, so "3" and "03" reach the server as different text.
     */
    @JsonProperty("Year")
    private String year;
    @JsonProperty("Month")
    private String month;
    @JsonProperty("TaskId")
    private String taskId;
    @JsonProperty("TaskName")
    private String taskName;
    @JsonProperty("PlanStartDate")
    private String planStartDate;
    @JsonProperty("PlanEndDate")
    private String planEndDate;
    @JsonProperty("PlanDeadline")
    private String planDeadline;
    @JsonProperty("BranchWorks")
    private String branchWorks;
    @JsonProperty("SubItemProj")
    private String subItemProj;
    @JsonProperty("AcceptPosition")
    private String acceptPosition;
    @JsonProperty("Remark")
    private String remark;
    /**
     * CheckPsn is written as a nested JSON object built from PersonDTO's own fields, not as a
     * plain id string.
     */
    @JsonProperty("CheckPsn")
    private PersonDTO checkPsn;
    /**
     * Docs becomes a JSON array of strings, one entry per document, in list order.
     */
    @JsonProperty("Docs")
    private List<String> docs;
    /**
     * Template and TemplatePath are two independent strings; nothing here ties one to the other,
     * so the caller sets both.
     */
    @JsonProperty("Template")
    private String template;
    @JsonProperty("TemplatePath")
    private String templatePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * Each setter stores its argument unchanged, null included, so pairs such as ProjectId and
     * Project, or TaskId and TaskName, agree only if the caller sets them together.
     */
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

    public String getActualEndDate() {
        return actualEndDate;
    }

    public void setActualEndDate(String actualEndDate) {
        this.actualEndDate = actualEndDate;
    }

    public String getProgressPlanId() {
        return progressPlanId;
    }

    public void setProgressPlanId(String progressPlanId) {
        this.progressPlanId = progressPlanId;
    }

    public String getProgressPlanName() {
        return progressPlanName;
    }

    public void setProgressPlanName(String progressPlanName) {
        this.progressPlanName = progressPlanName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getPlanStartDate() {
        return planStartDate;
    }

    public void setPlanStartDate(String planStartDate) {
        this.planStartDate = planStartDate;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public void setPlanEndDate(String planEndDate) {
        this.planEndDate = planEndDate;
    }

    public String getPlanDeadline() {
        return planDeadline;
    }

    public void setPlanDeadline(String planDeadline) {
        this.planDeadline = planDeadline;
    }

    public String getBranchWorks() {
        return branchWorks;
    }

    public void setBranchWorks(String branchWorks) {
        this.branchWorks = branchWorks;
    }

    public String getSubItemProj() {
        return subItemProj;
    }

    public void setSubItemProj(String subItemProj) {
        this.subItemProj = subItemProj;
    }

    public String getAcceptPosition() {
        return acceptPosition;
    }

    public void setAcceptPosition(String acceptPosition) {
        this.acceptPosition = acceptPosition;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public PersonDTO getCheckPsn() {
        return checkPsn;
    }

    public void setCheckPsn(PersonDTO checkPsn) {
        this.checkPsn = checkPsn;
    }

    public List<String> getDocs() {
        return docs;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes made to that list before the
     * request is sent are included in it.
     */
    public void setDocs(List<String> docs) {
        this.docs = docs;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }
}
