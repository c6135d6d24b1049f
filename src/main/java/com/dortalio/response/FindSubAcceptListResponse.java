/*
 * Returns a list of sub-unit acceptance records, reusing FindSubAcceptResponse.AcceptResult so
 * list and detail calls share one record shape.
 */
package com.dortalio.response;

import com.github.lorletro.response.UssResponse;

import java.util.List;

public class FindSubAcceptListResponse extends UssResponse {
    private List<FindSubAcceptResponse.AcceptResult> result;

    public List<FindSubAcceptResponse.AcceptResult> getResult() {
        return result;
    }

    public void setResult(List<FindSubAcceptResponse.AcceptResult> result) {
        this.result = result;
    }
}
