/*
 * Returns a list of ContResult entries, each holding SecondParty and SecondCharge names with their
 * matching ids, read from keys "SecondParty", "SecondPartyId", "SecondCharge" and
 * "SecondChargeId".
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.util.List;

public class FindSupplyContractListResponse extends UssResponse {
    private List<ContResult> result;

    public List<ContResult> getResult() {
        return result;
    }

    public void setResult(List<ContResult> result) {
        this.result = result;
    }

    /**
     * The name and id of each pair are set independently, so nothing here ensures SecondPartyId
     * matches SecondParty; callers that need the id should read it rather than look the name up.
     */
    public static class ContResult extends UssDTO {
        @JsonProperty("SecondParty")
        private String secondParty;
        @JsonProperty("SecondPartyId")
        private String secondPartyId;
        @JsonProperty("SecondCharge")
        private String secondCharge;
        @JsonProperty("SecondChargeId")
        private String secondChargeId;

        public String getSecondParty() {
            return secondParty;
        }

        public void setSecondParty(String secondParty) {
            this.secondParty = secondParty;
        }

        public String getSecondPartyId() {
            return secondPartyId;
        }

        public void setSecondPartyId(String secondPartyId) {
            this.secondPartyId = secondPartyId;
        }

        public String getSecondCharge() {
            return secondCharge;
        }

        public void setSecondCharge(String secondCharge) {
            this.secondCharge = secondCharge;
        }

        public String getSecondChargeId() {
            return secondChargeId;
        }

        public void setSecondChargeId(String secondChargeId) {
            this.secondChargeId = secondChargeId;
        }
    }
}
