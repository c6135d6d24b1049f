/*
 * Request body naming a favorite target by kind and masterId, which Jackson writes under those
 * exact keys.
 */
package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.UssRequest;

public class FavoriteRequest extends UssRequest {
    /**
     * The only kind value defined in this class; setKind itself accepts any string.
     */
    public static final String KIND_PROJECT = "project";

    @JsonProperty("kind")
    private String kind;
    @JsonProperty("masterId")
    private String masterId;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }
}
