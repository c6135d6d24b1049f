/*
 * Reads one brief in full from the server's JSON: its heading fields, its attached documents and
 * its body as a list of groups. The body is nested two levels deep. Each BriefItemGroup has a
 * title and a list of BriefItem, and each BriefItem pairs a title with its text. A reader builds
 * the brief by walking the groups in order and then each group's items in order. Nothing has a
 * default, so absent keys leave nulls at every level.
 */
package com.dortalio.response;

import com.dortalio.bean.DocDTO;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import java.util.List;

/**
 * Reply of BriefServer/GetBriefById: one brief with its heading fields and its grouped items.
 */
public class FindBriefResponse extends UssResponse {
    /**
     * No default, so this is null when the reply has no result and must be checked before any
     * field is read.
     */
    private Brief result;

    public Brief getResult() {
        return result;
    }

    public void setResult(Brief result) {
        this.result = result;
    }

    /**
     * One brief in full.
     */
    public static class Brief extends UssDTO {
        /**
         * Id, UserId, Person, DocType, DocDate and Docs use the same JSON keys as the list entry
         * in FindBriefListResponse. This class does not extend that entry, so a field added there
         * does not appear here.
         */
        @JsonProperty("Id")
        private String id;
        @JsonProperty("UserId")
        private String userId;
        @JsonProperty("Person")
        private String person;
        @JsonProperty("DocType")
        private String docType;
        @JsonProperty("DocDate")
        private String docDate;
        @JsonProperty("Docs")
        private List<DocDTO.Office> docs;
        @JsonProperty("Org")
        private String org;
        @JsonProperty("Period")
        private String period;
        @JsonProperty("Report")
        private String report;
        /**
         * CopyTo here is one string, not a list of people; any splitting is left to the reader.
         */
        @JsonProperty("CopyTo")
        private String copyTo;
        @JsonProperty("Editor")
        private String editor;
        @JsonProperty("Approver")
        private String approver;
        /**
         * The body of the brief, in the order of the JSON array; null when the key is missing.
         */
        @JsonProperty("Groups")
        private List<BriefItemGroup> groups;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public String getDocType() {
            return docType;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public String getDocDate() {
            return docDate;
        }

        public void setDocDate(String docDate) {
            this.docDate = docDate;
        }

        public List<DocDTO.Office> getDocs() {
            return docs;
        }

        public void setDocs(List<DocDTO.Office> docs) {
            this.docs = docs;
        }

        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getReport() {
            return report;
        }

        public void setReport(String report) {
            this.report = report;
        }

        public String getCopyTo() {
            return copyTo;
        }

        public void setCopyTo(String copyTo) {
            this.copyTo = copyTo;
        }

        public String getEditor() {
            return editor;
        }

        public void setEditor(String editor) {
            this.editor = editor;
        }

        public String getApprover() {
            return approver;
        }

        public void setApprover(String approver) {
            this.approver = approver;
        }

        public List<BriefItemGroup> getGroups() {
            return groups;
        }

        public void setGroups(List<BriefItemGroup> groups) {
            this.groups = groups;
        }
    }

    /**
     * A titled group of items.
     */
    public static class BriefItemGroup extends UssDTO {
        @JsonProperty("Group")
        private String group;
        /**
         * The group's items in reply order; null when the key is missing and empty when the server
         * sends an empty array.
         */
        @JsonProperty("Items")
        private List<BriefItem> items;

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public List<BriefItem> getItems() {
            return items;
        }

        public void setItems(List<BriefItem> items) {
            this.items = items;
        }
    }

    /**
     * One labelled text of a group.
     */
    public static class BriefItem extends UssDTO {
        @JsonProperty("Title")
        private String title;
        /**
         * The text shown under Title, exactly as the server sent it.
         */
        @JsonProperty("Content")
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
