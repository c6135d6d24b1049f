/*
 * Holds one page of meetings, each reduced to id, name, room and start and end times. The times
 * stay Strings and are never parsed into dates here.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import java.util.List;

/**
 * Reply of MeetServer/GetMeetList: one page of meetings; times are "yyyy-MM-dd HH:mm:ss".
 */
public class FindMeetingListResponse extends UssResponse {
    /**
     * Null until set; one Meeting per listed meeting, in reply order.
     */
    private List<Meeting> result;

    public List<Meeting> getResult() {
        return result;
    }

    public void setResult(List<Meeting> result) {
        this.result = result;
    }

    /**
     * One meeting as the list shows it.
     */
    public static class Meeting extends UssDTO {
        /**
         * The id to pass when fetching the full meeting.
         */
        @JsonProperty("Id")
        private String id;
        @JsonProperty("MeetName")
        private String meetName;
        @JsonProperty("Boardroom")
        private String boardroom;
        /**
         * Since each part of that pattern is fixed width and zero padded, ordering by plain string
         * comparison matches time order. Turning it into a date needs a formatter built with that
         * exact pattern.
         */
        @JsonProperty("BeginTime")
        private String beginTime;
        /**
         * Same format as beginTime; nothing here checks that it falls after the start.
         */
        @JsonProperty("EndTime")
        private String endTime;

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
    }
}
