package com.dortalio.response;

import com.github.lorletro.response.UssResponse;

/**
 * Reply to a save call: result is the id of the record saved (or the code issued).
 */
public class SaveResponse extends UssResponse {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
