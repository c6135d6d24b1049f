/*
 * Sends one answer to an existing check, named by Id, and Kind chooses how the other fields are
 * read. Content and FinishDate are plain text sent as given. PicFiles starts as an empty list, so
 * an answer without pictures still holds a non-null list.
 */
package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.UssRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a check (CheckServer/SaveCheckReview): kind "review" reports the rectification done,
 * kind "delay" asks for a later date (finishDate) with a reason (content).
 */
public class SaveCheckReviewRequest extends UssRequest {
    @JsonProperty("Id")
    private String id;
    @JsonProperty("Kind")
    private String kind;
    @JsonProperty("Content")
    private String content;
    /**
     * Unparsed text; whatever date format the caller writes goes out as is.
     */
    @JsonProperty("FinishDate")
    private String finishDate;
    @JsonProperty("PicFiles")
    private List<String> picFiles = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public List<String> getPicFiles() {
        return picFiles;
    }

    /**
     * Stores the given list itself rather than a copy; null replaces the empty default.
     */
    public void setPicFiles(List<String> picFiles) {
        this.picFiles = picFiles;
    }
}
