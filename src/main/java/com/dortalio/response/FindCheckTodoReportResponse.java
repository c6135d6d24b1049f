/*
 * Wraps one Item of three pending-work counts read from the keys "WaitRectify", "WaitReview" and
 * "DelayAudit".
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.math.BigDecimal;

public class FindCheckTodoReportResponse extends UssResponse {
    /**
     * Unlike the counts inside it, the wrapper has no default and is null until set.
     */
    private Item result;

    public Item getResult() {
        return result;
    }

    public void setResult(Item result) {
        this.result = result;
    }

    public static class Item extends UssDTO {
        @JsonProperty("WaitRectify")
        private BigDecimal waitRectify = BigDecimal.ZERO;
        @JsonProperty("WaitReview")
        private BigDecimal waitReview = BigDecimal.ZERO;
        @JsonProperty("DelayAudit")
        private BigDecimal delayAudit = BigDecimal.ZERO;

        public BigDecimal getWaitRectify() {
            return waitRectify;
        }

        public void setWaitRectify(BigDecimal waitRectify) {
            this.waitRectify = waitRectify;
        }

        public BigDecimal getWaitReview() {
            return waitReview;
        }

        public void setWaitReview(BigDecimal waitReview) {
            this.waitReview = waitReview;
        }

        public BigDecimal getDelayAudit() {
            return delayAudit;
        }

        public void setDelayAudit(BigDecimal delayAudit) {
            this.delayAudit = delayAudit;
        }
    }
}
