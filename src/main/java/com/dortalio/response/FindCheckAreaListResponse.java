/*
 * Reads the areas of a project from the server's JSON as one flat list, in which each CheckArea
 * points at its parent through parentId. The list keeps the reply's order; a tree, where one is
 * needed, is rebuilt by grouping entries on parentId. Each area also carries a fixing person and a
 * copy list in the same PersonDTO shape that SaveCheckRequest sends under CopyTo.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import com.dortalio.bean.PersonDTO;

import java.util.List;

/**
 * Reply of CheckServer/getCheckAreaList: a flat list of areas linked by parentId.
 */
public class FindCheckAreaListResponse extends UssResponse {
    /**
     * Null, not empty, when the reply carries no result.
     */
    private List<CheckArea> result;

    public List<CheckArea> getResult() {
        return result;
    }

    public void setResult(List<CheckArea> result) {
        this.result = result;
    }

    /**
     * An area of a project, with the person who must fix what is found there and those told of it.
     */
    public static class CheckArea extends UssDTO {
        @JsonProperty("Id")
        private String id;
        /**
         * Refers to another entry's Id in this list. What marks a top-level area is set by the
         * server and is not checked here.
         */
        @JsonProperty("ParentId")
        private String parentId;
        @JsonProperty("Name")
        private String name;
        /**
         * FullName arrives beside Name; this class never builds one from the other.
         */
        @JsonProperty("FullName")
        private String fullName;
        /**
         * Null when the reply names no fixer for the area.
         */
        @JsonProperty("FixPsn")
        private PersonDTO fixPsn;
        @JsonProperty("CopyTo")
        private List<PersonDTO> copyTo;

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

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public PersonDTO getFixPsn() {
            return fixPsn;
        }

        public void setFixPsn(PersonDTO fixPsn) {
            this.fixPsn = fixPsn;
        }

        public List<PersonDTO> getCopyTo() {
            return copyTo;
        }

        public void setCopyTo(List<PersonDTO> copyTo) {
            this.copyTo = copyTo;
        }
    }
}
