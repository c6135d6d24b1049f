package com.dortalio.response;

import com.github.lorletro.response.UssResponse;

/**
 * A reply whose result is one string.
 */
public class UssStringResponse extends UssResponse {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
