/*
 * Wraps a single report result, Item, holding six check counts as BigDecimal values read from JSON
 * keys such as "CheckTotal" and "OverTime". No defaults are set, so any key missing from the
 * payload leaves its getter returning null, and callers doing arithmetic must guard for that.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.math.BigDecimal;

public class FindCheckProjReportResponse extends UssResponse {
    /**
     * Unannotated, unlike the Item fields, and null until setResult runs.
     */
    private Item result;

    public Item getResult() {
        return result;
    }

    public void setResult(Item result) {
        this.result = result;
    }

    /**
     * Counts are BigDecimal rather than int, so they keep whatever scale the payload sends;
     * compare them with compareTo, because equals also weighs scale and treats 1 and 1.0 as
     * different.
     */
    public static class Item extends UssDTO {
        @JsonProperty("CheckTotal")
        private BigDecimal checkTotal;
        @JsonProperty("Total")
        private BigDecimal total;
        @JsonProperty("NotFinish")
        private BigDecimal notFinish;
        @JsonProperty("BigNotFinish")
        private BigDecimal bigNotFinish;
        @JsonProperty("OverTime")
        private BigDecimal overTime;
        @JsonProperty("BigOverTimeNotFinish")
        private BigDecimal bigOverTimeNotFinish;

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

        public BigDecimal getNotFinish() {
            return notFinish;
        }

        public void setNotFinish(BigDecimal notFinish) {
            this.notFinish = notFinish;
        }

        public BigDecimal getBigNotFinish() {
            return bigNotFinish;
        }

        public void setBigNotFinish(BigDecimal bigNotFinish) {
            this.bigNotFinish = bigNotFinish;
        }

        public BigDecimal getOverTime() {
            return overTime;
        }

        public void setOverTime(BigDecimal overTime) {
            this.overTime = overTime;
        }

        public BigDecimal getBigOverTimeNotFinish() {
            return bigOverTimeNotFinish;
        }

        public void setBigOverTimeNotFinish(BigDecimal bigOverTimeNotFinish) {
            this.bigOverTimeNotFinish = bigOverTimeNotFinish;
        }
    }
}
