package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.UssRequest;

/**
 * Decides on an answer to a check (CheckServer/SaveCheckApprove): id is the answer's, approve "1"
 * accepts it, "0" refuses it, content says why.
 */
public class SaveCheckApproveRequest extends UssRequest {
    @JsonProperty("Id")
    private String id;
    @JsonProperty("Kind")
    private String kind;
    @JsonProperty("Approve")
    private String approve;
    @JsonProperty("Content")
    private String content;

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

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
