/*
 * Wraps one construction log entry, LogResult, whose fields Jackson fills from capitalized JSON
 * keys such as "DocDate", "Weather" and "ProgressRecord". The same LogResult type is the element
 * of FindConstructLogListResponse, so a field added here appears in both responses. Every scalar
 * field is a String, including the date, week and both temperatures, so no parsing or range check
 * happens here. The lists Pics and Docs have no default and stay null when the payload omits them,
 * unlike the pre-filled lists in SaveSubAcceptRequest.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import com.dortalio.bean.DocDTO;

import java.util.List;

public class FindConstructLogResponse extends UssResponse {
    /**
     * Null until setResult is called; the wrapper adds no logic of its own.
     */
    private LogResult result;

    public LogResult getResult() {
        return result;
    }

    public void setResult(LogResult result) {
        this.result = result;
    }

    /**
     * Extends UssDTO like the other nested result types; its accessors run in a different order
     * from the fields, so find a property by name rather than by position.
     */
    public static class LogResult  extends UssDTO {
        @JsonProperty("Id")
        private String id;
        @JsonProperty("ProjectId")
        private String projectId;
        @JsonProperty("Project")
        private String project;
        /**
         * Stored as free text with no matching id field beside it.
         */
        @JsonProperty("Person")
        private String person;
        @JsonProperty("DocDate")
        private String docDate;
        /**
         * Held apart from DocDate rather than derived from it, so nothing here keeps the two in
         * step.
         */
        @JsonProperty("Week")
        private String week;
        @JsonProperty("Part")
        private String part;
        @JsonProperty("Weather")
        private String weather;
        @JsonProperty("WindDirection")
        private String windDirection;
        /**
         * Both temperature bounds are strings, so "30" and "30.5" pass through unchanged and
         * nothing checks that the maximum is not below the minimum; setTemperatureMin sits at the
         * end of the class, away from setTemperatureMax.
         */
        @JsonProperty("TemperatureMax")
        private String temperatureMax;
        @JsonProperty("TemperatureMin")
        private String temperatureMin;
        @JsonProperty("EmergencyRecord")
        private String emergencyRecord;
        @JsonProperty("ProductionRecord")
        private String productionRecord;
        /**
         * Jackson matches this key exactly as written: the Java field can be renamed freely, but
         * editing the annotation string changes the key the payload must use.
         */
        @JsonProperty("TechnicalQulSafe")
        private String technicalQulSafe;
        @JsonProperty("LocaleProblemRecord")
        private String localeProblemRecord;
        @JsonProperty("OtherRecord")
        private String otherRecord;
        /**
         * MainDelivery and CopyTo are single strings, not lists like Pics, so this class leaves
         * any splitting of them to callers.
         */
        @JsonProperty("MainDelivery")
        private String mainDelivery;
        @JsonProperty("CopyTo")
        private String copyTo;
        @JsonProperty("ProgressRecord")
        private String progressRecord;
        /**
         * Entries are plain strings kept in payload order, with no format enforced here.
         */
        @JsonProperty("Pics")
        private List<String> pics;
        /**
         * Elements are DocDTO.Office, the same type AcceptResult in FindSubAcceptResponse uses for
         * its Docs, so attachments share one shape across both responses.
         */
        @JsonProperty("Docs")
        private List<DocDTO.Office> docs;
        @JsonProperty("Icon")
        private String icon;
        @JsonProperty("UserId")
        private String userId;//当前用户ID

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

        public String getMainDelivery() {
            return mainDelivery;
        }

        public void setMainDelivery(String mainDelivery) {
            this.mainDelivery = mainDelivery;
        }

        public String getCopyTo() {
            return copyTo;
        }

        public void setCopyTo(String copyTo) {
            this.copyTo = copyTo;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public List<DocDTO.Office> getDocs() {
            return docs;
        }

        public void setDocs(List<DocDTO.Office> docs) {
            this.docs = docs;
        }

        public String getProgressRecord() {
            return progressRecord;
        }

        public void setProgressRecord(String progressRecord) {
            this.progressRecord = progressRecord;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTemperatureMin() {
            return temperatureMin;
        }

        public void setTemperatureMin(String temperatureMin) {
            this.temperatureMin = temperatureMin;
        }
    }
}
