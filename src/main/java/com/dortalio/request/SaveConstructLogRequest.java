/*
 * Request body for saving a construction log. It carries header data such as Id, ProjectId,
 * DocDate, Week and Part, the weather readings, several free-text record sections, and three
 * lists: picture strings, workflow people and recipients. Jackson writes each field under the
 * capitalized key in its @JsonProperty. The three lists start empty rather than null, so a caller
 * can add to them through their getters without calling a setter first.
 */
package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.UssRequest;
import com.dortalio.bean.PersonDTO;

import java.util.ArrayList;
import java.util.List;

public class SaveConstructLogRequest extends UssRequest {
    /**
     * All header values, including the date and the week, are plain strings; no format is parsed
     * or checked here.
     */
    @JsonProperty("Id")
    private String id;
    @JsonProperty("ProjectId")
    private String projectId;
    @JsonProperty("DocDate")
    private String docDate;
    @JsonProperty("Week")
    private String week;
    @JsonProperty("Project")
    private String project;
    @JsonProperty("Part")
    private String part;
    /**
     * WeatherId and Weather hold the same weather as an id and as text, and each is set
     * separately.
     */
    @JsonProperty("WeatherId")
    private String weatherId;
    @JsonProperty("Weather")
    private String weather;
    @JsonProperty("WindDirection")
    private String windDirection;
    /**
     * Temperatures are strings, so nothing here checks that the maximum is at least the minimum.
     */
    @JsonProperty("TemperatureMax")
    private String temperatureMax;
    @JsonProperty("TemperatureMin")
    private String temperatureMin;
    /**
     * Each record field is a separate free-text section of the log; a section never set stays
     * null.
     */
    @JsonProperty("EmergencyRecord")
    private String emergencyRecord;
    @JsonProperty("ProductionRecord")
    private String productionRecord;
    @JsonProperty("TechnicalQulSafe")
    private String technicalQulSafe;
    @JsonProperty("ProgressRecord")
    private String progressRecord;
    @JsonProperty("LocaleProblemRecord")
    private String localeProblemRecord;
    @JsonProperty("OtherRecord")
    private String otherRecord;
    /**
     * Each list starts empty, so an untouched list holds no entries instead of being null.
     */
    @JsonProperty("Pics")
    private List<String> pics = new ArrayList<>();
    @JsonProperty("Workflow")
    private List<PersonDTO> workflow = new ArrayList<>();
    /**
     * ToUser uses the same PersonDTO type as Workflow; the two lists are filled independently.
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

    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(String weatherId) {
        this.weatherId = weatherId;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(String temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    /**
     * The accessors for temperatureMin are named getTemperatureMim and setTemperatureMim, and
     * callers must use those names.
     */
    public String getTemperatureMim() {
        return temperatureMin;
    }

    public void setTemperatureMim(String temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public String getEmergencyRecord() {
        return emergencyRecord;
    }

    public void setEmergencyRecord(String emergencyRecord) {
        this.emergencyRecord = emergencyRecord;
    }

    public String getProductionRecord() {
        return productionRecord;
    }

    public void setProductionRecord(String productionRecord) {
        this.productionRecord = productionRecord;
    }

    public String getTechnicalQulSafe() {
        return technicalQulSafe;
    }

    public void setTechnicalQulSafe(String technicalQulSafe) {
        this.technicalQulSafe = technicalQulSafe;
    }

    public String getLocaleProblemRecord() {
        return localeProblemRecord;
    }

    public void setLocaleProblemRecord(String localeProblemRecord) {
        this.localeProblemRecord = localeProblemRecord;
    }

    public String getOtherRecord() {
        return otherRecord;
    }

    public void setOtherRecord(String otherRecord) {
        this.otherRecord = otherRecord;
    }

    /**
     * Getters hand back the live list, so adding to it changes what this request carries.
     */
    public List<String> getPics() {
        return pics;
    }

    /**
     * List setters replace the reference itself; passing null drops the empty default.
     */
    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<PersonDTO> getWorkflow() {
        return workflow;
    }

    public void setWorkflow(List<PersonDTO> workflow) {
        this.workflow = workflow;
    }

    public List<PersonDTO> getToUser() {
        return toUser;
    }

    public void setToUser(List<PersonDTO> toUser) {
        this.toUser = toUser;
    }

    /**
     * These accessors follow the same pattern as the rest and map to ProgressRecord and Project
     * through their annotated fields.
     */
    public String getProgressRecord() {
        return progressRecord;
    }

    public void setProgressRecord(String progressRecord) {
        this.progressRecord = progressRecord;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }
}
