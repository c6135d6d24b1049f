/*
 * Holds the list of construction plans for a project. Each plan has an id, a name and a year and
 * month kept as two separate strings.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.util.List;

/**
 * The construction plans of a project (ProgressServer/GetProgressList).
 */
public class FindProjProgressListResponse extends UssResponse {
    /**
     * Null until set; one Progress per plan, in reply order.
     */
    private List<Progress> result;

    public List<Progress> getResult() {
        return result;
    }

    public void setResult(List<Progress> result) {
        this.result = result;
    }

    /**
     * The id is what a caller passes to fetch the plan's tasks.
     */
    public static class Progress extends UssDTO {
        @JsonProperty("Id")
        private String id;
        @JsonProperty("Name")
        private String name;
        /**
         * Year and Month are separate Strings. Forming a period means parsing both, and a month is
         * kept as sent, whether as "3" or "03".
         */
        @JsonProperty("Year")
        private String year;
        @JsonProperty("Month")
        private String month;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
    }
}
