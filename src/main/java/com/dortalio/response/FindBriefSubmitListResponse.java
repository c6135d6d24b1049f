package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.response.UssResponse;
import java.util.List;

/**
 * Reply of BriefServer/GetBriefSubmitList: one page of submitted briefs (work done, work next).
 */
public class FindBriefSubmitListResponse extends UssResponse {
    private List<Brief> result;

    public List<Brief> getResult() {
        return result;
    }

    public void setResult(List<Brief> result) {
        this.result = result;
    }

    /**
     * One submitted brief: a brief's fields, with the work done and the work planned next.
     */
    public static class Brief extends FindBriefListResponse.Brief {
        @JsonProperty("ThisDo")
        private String thisDo;
        @JsonProperty("NextDo")
        private String nextDo;

        public String getThisDo() {
            return thisDo;
        }

        public void setThisDo(String thisDo) {
            this.thisDo = thisDo;
        }

        public String getNextDo() {
            return nextDo;
        }

        public void setNextDo(String nextDo) {
            this.nextDo = nextDo;
        }
    }
}
