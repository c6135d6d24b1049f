/*
 * Holds a list of monitor readings. Each Environment record keeps its identifiers, time and every
 * measured value as a String, so nothing is parsed or range-checked on the way in. Callers that
 * compare or chart the values must convert them themselves and handle empty or non-numeric text at
 * that point.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.util.List;

/**
 * Environment readings of the site monitors (EnvironmentServer/GetEnvironmentList): dust (PM2.5,
 * PM10, in ug/m3), noise (dB), temperature, humidity and wind, one record per monitor and time.
 */
public class FindEnvironmentListResponse extends UssResponse {
    /**
     * Null until set; one Environment per reading, in reply order.
     */
    private List<Environment> result;

    public List<Environment> getResult() {
        return result;
    }

    public void setResult(List<Environment> result) {
        this.result = result;
    }

    public static class Environment extends UssDTO {
        @JsonProperty("Id")
        private String id;
        /**
         * ProjectId and Project arrive as separate keys and are stored independently; nothing here
         * ties one to the other.
         */
        @JsonProperty("ProjectId")
        private String projectId;
        @JsonProperty("Project")
        private String project;
        @JsonProperty("Device")
        private String device;
        /**
         * Raw text; no time format is enforced or parsed here.
         */
        @JsonProperty("MonitorTime")
        private String monitorTime;
        /**
         * A String, not a number: a caller needs something like new BigDecimal(pm25) before
         * comparing, and an empty or non-numeric value fails only at that call.
         */
        @JsonProperty("Pm25")
        private String pm25;
        @JsonProperty("Pm10")
        private String pm10;
        /**
         * Same as the dust values: text that must be converted before any arithmetic or threshold
         * check.
         */
        @JsonProperty("Noise")
        private String noise;
        @JsonProperty("Temperature")
        private String temperature;
        @JsonProperty("Humidity")
        private String humidity;
        @JsonProperty("WindSpeed")
        private String windSpeed;
        /**
         * Stored as sent, with no conversion between any textual and numeric forms of a direction.
         */
        @JsonProperty("WindDirection")
        private String windDirection;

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

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getMonitorTime() {
            return monitorTime;
        }

        public void setMonitorTime(String monitorTime) {
            this.monitorTime = monitorTime;
        }

        public String getPm25() {
            return pm25;
        }

        public void setPm25(String pm25) {
            this.pm25 = pm25;
        }

        public String getPm10() {
            return pm10;
        }

        public void setPm10(String pm10) {
            this.pm10 = pm10;
        }

        public String getNoise() {
            return noise;
        }

        public void setNoise(String noise) {
            this.noise = noise;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }
    }
}
