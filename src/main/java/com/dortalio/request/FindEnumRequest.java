package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.UssRequest;

/**
 * Asks EnumServer for the values of the enumerations whose code is given (e.g. qcLevel).
 */
public class FindEnumRequest extends UssRequest {
    @JsonProperty("Code")
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
