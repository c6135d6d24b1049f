/*
 * Holds one meeting in full. Its documents are nested two levels deep: Meeting.docs is a list of
 * MeetDoc groups, and each group holds a title plus a list of the shared DocDTO.Office type. Times
 * stay Strings, as in the list reply, and are never parsed.
 */
package com.dortalio.response;

import com.dortalio.bean.DocDTO;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import java.util.List;

/**
 * Reply of MeetServer/GetMeetById: one meeting with its documents in titled groups.
 */
public class FindMeetingResponse extends UssResponse {
    /**
     * A single Meeting, not a list; null until set.
     */
    private Meeting result;

    public Meeting getResult() {
        return result;
    }

    public void setResult(Meeting result) {
        this.result = result;
    }

    /**
     * One meeting in full.
     */
    public static class Meeting extends UssDTO {
        /**
         * Shares the Id, MeetName, Boardroom, BeginTime and EndTime keys with the list item, and
         * adds MeetType, Description and grouped Docs.
         */
        @JsonProperty("Id")
        private String id;
        @JsonProperty("MeetName")
        private String meetName;
        /**
         * Kept as sent; no set of allowed values is checked.
         */
        @JsonProperty("MeetType")
        private String meetType;
        @JsonProperty("Boardroom")
        private String boardroom;
        /**
         * Plain strings in the same format as the list reply; start and end are not compared here.
         */
        @JsonProperty("BeginTime")
        private String beginTime;
        @JsonProperty("EndTime")
        private String endTime;
        @JsonProperty("Description")
        private String description;
        /**
         * A list of groups, not of files: reaching a file takes two steps, through a MeetDoc and
         * then its Office list. Either level may be null when its key is missing.
         */
        @JsonProperty("Docs")
        private List<MeetDoc> docs;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMeetName() {
            return meetName;
        }

        public void setMeetName(String meetName) {
            this.meetName = meetName;
        }

        public String getMeetType() {
            return meetType;
        }

        public void setMeetType(String meetType) {
            this.meetType = meetType;
        }

        public String getBoardroom() {
            return boardroom;
        }

        public void setBoardroom(String boardroom) {
            this.boardroom = boardroom;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<MeetDoc> getDocs() {
            return docs;
        }

        public void setDocs(List<MeetDoc> docs) {
            this.docs = docs;
        }
    }

    /**
     * A titled group of documents.
     */
    public static class MeetDoc extends UssDTO {
        @JsonProperty("Title")
        private String title;
        /**
         * The files in this group as the shared DocDTO.Office type, in reply order.
         */
        @JsonProperty("Docs")
        private List<DocDTO.Office> docs;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DocDTO.Office> getDocs() {
            return docs;
        }

        public void setDocs(List<DocDTO.Office> docs) {
            this.docs = docs;
        }
    }
}
