/*
 * Reads the rules that checks are made against as one flat list, in the reply's order, with each
 * CheckBasis pointing at its parent through parentId. Every field is text except fixPeriod, which
 * is read as a number.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.util.List;

/**
 * Reply of CheckServer/getCheckBasisList: a flat list of bases linked by parentId.
 */
public class FindCheckBasisListResponse extends UssResponse {
    /**
     * Null, not empty, when the reply carries no result.
     */
    private List<CheckBasis> result;

    public List<CheckBasis> getResult() {
        return result;
    }

    public void setResult(List<CheckBasis> result) {
        this.result = result;
    }

    /**
     * A rule a check is made against; fixPeriod is the number of days allowed to fix it (0: none).
     */
    public static class CheckBasis extends UssDTO {
        @JsonProperty("Id")
        private String id;
        /**
         * Refers to another entry's Id in this list; nothing here checks that the target exists.
         */
        @JsonProperty("ParentId")
        private String parentId;
        @JsonProperty("Name")
        private String name;
        /**
         * A primitive int, so a reply without FixPeriod leaves 0, which reads the same as an
         * explicit 0; the two cannot be told apart here.
         */
        @JsonProperty("FixPeriod")
        private int fixPeriod;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFixPeriod() {
            return fixPeriod;
        }

        public void setFixPeriod(int fixPeriod) {
            this.fixPeriod = fixPeriod;
        }
    }
}
