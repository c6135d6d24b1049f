package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.UssRequest;

/**
 * QRCodeServer/SubmitQRCode: the JSON a sign-in QR code holds, sent back as it was read. Kind says
 * what the code is for (a meeting: "meet"), Id names the record.
 */
public class SubmitQRCodeRequest extends UssRequest {
    @JsonProperty("Kind")
    private String kind;
    @JsonProperty("Id")
    private String id;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
