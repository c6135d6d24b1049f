package com.dortalio.response;

import com.github.lorletro.response.UssResponse;

/**
 * Reply to the waiting-count calls (TaskServer/GetWaitNum, CNEC24Server/CNEC24GetWaitNum): the
 * number of items waiting for the user.
 */
public class FindWaitNumResponse extends UssResponse {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
