/*
 * Reads one page of checks from the server's JSON into CheckListItem entries, each extending
 * ItemDTO with what a list row needs: dates, state, level, the finding, the rectifier, project,
 * area, pictures and documents. CheckListItem is also the base of the full check in
 * FindCheckResponse, so every field here is inherited there, and a change here alters both
 * replies. All values are text or lists read as given; nothing is parsed, and absent keys leave
 * nulls.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.response.UssResponse;
import com.dortalio.bean.DocDTO;
import com.dortalio.bean.ItemDTO;

import java.util.List;

/**
 * One page of CheckServer/GetCheckList.
 */
public class FindCheckListResponse extends UssResponse {
    /**
     * No default, so a reply without result leaves this null rather than empty.
     */
    private List<CheckListItem> result;

    public List<CheckListItem> getResult() {
        return result;
    }

    public void setResult(List<CheckListItem> result) {
        this.result = result;
    }

    /**
     * A check as the list shows it: who checked (ItemDTO person), its state and level (name and
     * code), what was found, who must fix it and by when. Pics are paths under the H5 server.
     */
    public static class CheckListItem extends ItemDTO {
        @JsonProperty("PersonId")
        private String personId;
        /**
         * CreateOn and CheckDate are two separate dates, both unparsed text; this class never
         * compares or orders them.
         */
        @JsonProperty("CreateOn")
        private String createOn;
        @JsonProperty("CheckDate")
        private String checkDate;
        /**
         * State and StateCode pair a shown name with its code, as Level and LevelCode do below;
         * each half arrives separately and nothing here keeps them in step.
         */
        @JsonProperty("State")
        private String state;
        @JsonProperty("StateCode")
        private String stateCode;
        @JsonProperty("Level")
        private String level;
        @JsonProperty("LevelCode")
        private String levelCode;
        /**
         * Content is the finding and RectifyContent the text about its rectification; either may
         * be null.
         */
        @JsonProperty("Content")
        private String content;
        @JsonProperty("RectifyContent")
        private String rectifyContent;
        /**
         * RectificationPsn and RectificationPsnId use the same keys that SaveCheckRequest sends,
         * so a check comes back under the names it went out with.
         */
        @JsonProperty("RectificationPsn")
        private String rectificationPsn;
        @JsonProperty("RectificationPsnId")
        private String rectificationPsnId;
        @JsonProperty("RectifyDate")
        private String rectifyDate;
        @JsonProperty("Project")
        private String project;
        @JsonProperty("ProjectId")
        private String projectId;
        @JsonProperty("CheckArea")
        private String checkArea;
        /**
         * Paths rather than whole addresses, in reply order; a viewer joins each one to a base
         * address before loading it.
         */
        @JsonProperty("Pics")
        private List<String> pics;
        /**
         * Attached documents in the DocDTO.Office shape, kept apart from the pictures.
         */
        @JsonProperty("Docs")
        private List<DocDTO.Office> docs;

        public String getPersonId() {
            return personId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getCreateOn() {
            return createOn;
        }

        public void setCreateOn(String createOn) {
            this.createOn = createOn;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStateCode() {
            return stateCode;
        }

        public void setStateCode(String stateCode) {
            this.stateCode = stateCode;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelCode() {
            return levelCode;
        }

        public void setLevelCode(String levelCode) {
            this.levelCode = levelCode;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRectifyContent() {
            return rectifyContent;
        }

        public void setRectifyContent(String rectifyContent) {
            this.rectifyContent = rectifyContent;
        }

        public String getRectificationPsn() {
            return rectificationPsn;
        }

        public void setRectificationPsn(String rectificationPsn) {
            this.rectificationPsn = rectificationPsn;
        }

        public String getRectificationPsnId() {
            return rectificationPsnId;
        }

        public void setRectificationPsnId(String rectificationPsnId) {
            this.rectificationPsnId = rectificationPsnId;
        }

        public String getRectifyDate() {
            return rectifyDate;
        }

        public void setRectifyDate(String rectifyDate) {
            this.rectifyDate = rectifyDate;
        }

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getCheckArea() {
            return checkArea;
        }

        public void setCheckArea(String checkArea) {
            this.checkArea = checkArea;
        }

        public List<String> getPics() {
            return pics;
        }

        /**
         * Stores the given list itself; no copy is made, so later changes by the caller show
         * through.
         */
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
