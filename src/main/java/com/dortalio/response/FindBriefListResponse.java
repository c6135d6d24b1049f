/*
 * Reads a page of briefs from the server's JSON into a list of Brief entries, each summing up one
 * brief: its id, author, date, title, type and attached documents. The nested Brief is also the
 * base of the submitted-brief entry in FindBriefSubmitListResponse, which adds its own fields on
 * top, so a field changed here changes both replies. Fields with no matching key stay null.
 */
package com.dortalio.response;

import com.dortalio.bean.DocDTO;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import java.util.List;

/**
 * Reply of BriefServer/GetBriefList: one page of briefs.
 */
public class FindBriefListResponse extends UssResponse {
    /**
     * No default, so this is null rather than empty when the reply carries no result.
     */
    private List<Brief> result;

    public List<Brief> getResult() {
        return result;
    }

    public void setResult(List<Brief> result) {
        this.result = result;
    }

    /**
     * One brief as the list shows it.
     */
    public static class Brief extends UssDTO {
        @JsonProperty("Id")
        private String id;
        @JsonProperty("Person")
        private String person;
        @JsonProperty("UserId")
        private String userId;
        /**
         * Unparsed text, kept in the format the server sends.
         */
        @JsonProperty("DocDate")
        private String docDate;
        @JsonProperty("Title")
        private String title;
        @JsonProperty("DocType")
        private String docType;
        /**
         * Attached documents, each in the DocDTO.Office shape; null when the key is missing.
         */
        @JsonProperty("Docs")
        private List<DocDTO.Office> docs;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDocDate() {
            return docDate;
        }

        public void setDocDate(String docDate) {
            this.docDate = docDate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDocType() {
            return docType;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public List<DocDTO.Office> getDocs() {
            return docs;
        }

        public void setDocs(List<DocDTO.Office> docs) {
            this.docs = docs;
        }
    }
}
