/*
 * Holds the task list of one construction plan. Each Task keeps its id, Wbs code, name, start and
 * end dates and duration as Strings, so dates and duration are parsed by whoever needs them.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.util.List;

/**
 * The tasks of a construction plan (ProgressServer/GetProgressTaskList).
 */
public class FindProjProgressTaskListResponse extends UssResponse {
    /**
     * Null until set; tasks keep the order the reply gives, and nothing here sorts them.
     */
    private List<Task> result;

    public List<Task> getResult() {
        return result;
    }

    public void setResult(List<Task> result) {
        this.result = result;
    }

    public static class Task extends UssDTO {
        @JsonProperty("Id")
        private String id;
        /**
         * Compared as text, "10" sorts before "2", so ordering by this value as a string does not
         * give numeric order.
         */
        @JsonProperty("Wbs")
        private String wbs;
        @JsonProperty("Name")
        private String name;
        /**
         * Raw text; no date format is checked or parsed.
         */
        @JsonProperty("StartDate")
        private String startDate;
        @JsonProperty("EndDate")
        private String endDate;
        /**
         * Kept as text, with no unit attached, and not checked against the span from startDate to
         * endDate.
         */
        @JsonProperty("Duration")
        private String duration;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWbs() {
            return wbs;
        }

        public void setWbs(String wbs) {
            this.wbs = wbs;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
