package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.PageableRequest;

/**
 * Asks for the check bases (or catalogues) of one kind of check (quality or safety), narrowed by
 * keyword.
 */
public class FindCheckBasisRequest extends PageableRequest {
    @JsonProperty("KindCode")
    private String kindCode;

    public String getKindCode() {
        return kindCode;
    }

    public void setKindCode(String kindCode) {
        this.kindCode = kindCode;
    }
}
