/*
 * Wraps one sub-unit acceptance record, AcceptResult, whose fields Jackson fills from the same
 * capitalized keys that SaveSubAcceptRequest writes, such as "BillCode" and "Position".
 * AcceptResult is also the element type of FindSubAcceptListResponse, so field changes here reach
 * both. Unlike the save request, it adds a Docs list of DocDTO.Office attachments.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.response.UssResponse;
import com.dortalio.bean.DocDTO;
import com.dortalio.bean.ItemDTO;

import java.util.List;

public class FindSubAcceptResponse extends UssResponse {
    private AcceptResult result;

    public AcceptResult getResult() {
        return result;
    }

    public void setResult(AcceptResult result) {
        this.result = result;
    }

    /**
     * Extends ItemDTO rather than UssDTO; of the save request's fields it declares no Id,
     * SubUnitId, SubProjectManagerId or ToUser, so anything beyond the fields named here must come
     * from ItemDTO or elsewhere.
     */
    public static class AcceptResult extends ItemDTO {
        @JsonProperty("ProjectId")
        private String projectId;
        @JsonProperty("Project")
        private String project;
        @JsonProperty("BillCode")
        private String billCode;
        @JsonProperty("ItemProject")
        private String itemProject;
        @JsonProperty("SubUnit")
        private String subUnit;
        @JsonProperty("SubProjectManager")
        private String subProjectManager;
        @JsonProperty("Position")
        private String position;
        /**
         * A string as in the save request, passed back without parsing.
         */
        @JsonProperty("DocDate")
        private String docDate;
        /**
         * Neither Pics nor Docs has a default, unlike the save request's lists, so both read as
         * null when the payload leaves them out.
         */
        @JsonProperty("Pics")
        private List<String> pics;
        @JsonProperty("Docs")
        private List<DocDTO.Office> docs;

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

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getItemProject() {
            return itemProject;
        }

        public void setItemProject(String itemProject) {
            this.itemProject = itemProject;
        }

        public String getSubUnit() {
            return subUnit;
        }

        public void setSubUnit(String subUnit) {
            this.subUnit = subUnit;
        }

        public String getSubProjectManager() {
            return subProjectManager;
        }

        public void setSubProjectManager(String subProjectManager) {
            this.subProjectManager = subProjectManager;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getDocDate() {
            return docDate;
        }

        public void setDocDate(String docDate) {
            this.docDate = docDate;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public List<DocDTO.Office> getDocs() {
            return docs;
        }

        public void setDocs(List<DocDTO.Office> docs) {
            this.docs = docs;
        }
    }
}
