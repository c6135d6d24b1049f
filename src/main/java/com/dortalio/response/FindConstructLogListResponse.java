/*
 * Returns a list of construction log entries, reusing FindConstructLogResponse.LogResult so list
 * and single-entry calls share one entry shape.
 */
package com.dortalio.response;

import com.github.lorletro.response.UssResponse;

import java.util.List;

public class FindConstructLogListResponse extends UssResponse {
    private List<FindConstructLogResponse.LogResult> result;

    public List<FindConstructLogResponse.LogResult> getResult() {
        return result;
    }

    public void setResult(List<FindConstructLogResponse.LogResult> result) {
        this.result = result;
    }
}
