/*
 * Holds the decoded reply of a per-day check report: the outer response carries a list of Item,
 * and each Item carries four BigDecimal counts plus the day they belong to. JSON keys are bound
 * through the @JsonProperty strings on the Item fields, so those strings must match the server's
 * keys while the Java names may change freely.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of CheckServer/GetCheckWeekDayReport: one item a day.
 */
public class FindCheckWeekDayReportResponse extends UssResponse {
    /**
     * Null until a result is set; a JSON array arrives here in the order the reply lists its days.
     */
    private List<Item> result;

    public List<Item> getResult() {
        return result;
    }

    public void setResult(List<Item> result) {
        this.result = result;
    }

    /**
     * The counts of one day: checks made, problems found, serious (level 02) and urgent (level 03)
     * problems.
     */
    public static class Item extends UssDTO {
        /**
         * Each count starts at BigDecimal.ZERO, so a key absent from the reply reads as zero
         * instead of null; a key sent as JSON null still replaces the default with null.
         */
        @JsonProperty("CheckTotal")
        private BigDecimal checkTotal = BigDecimal.ZERO;
        @JsonProperty("Total")
        private BigDecimal total = BigDecimal.ZERO;
        @JsonProperty("Higher")
        private BigDecimal higher = BigDecimal.ZERO;
        @JsonProperty("Highest")
        private BigDecimal highest = BigDecimal.ZERO;
        /**
         * Kept as the raw string sent, with no date parsing and no default, so it stays null when
         * the key is missing.
         */
        @JsonProperty("CheckDate")
        private String checkDate;

        public BigDecimal getCheckTotal() {
            return checkTotal;
        }

        public void setCheckTotal(BigDecimal checkTotal) {
            this.checkTotal = checkTotal;
        }

        public BigDecimal getTotal() {
            return total;
        }

        public void setTotal(BigDecimal total) {
            this.total = total;
        }

        public BigDecimal getHigher() {
            return higher;
        }

        public void setHigher(BigDecimal higher) {
            this.higher = higher;
        }

        public BigDecimal getHighest() {
            return highest;
        }

        public void setHighest(BigDecimal highest) {
            this.highest = highest;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }
    }
}
