/*
 * Returns the contact list as an ArrayList of Contracts, so callers get the concrete list type and
 * setResult takes only an ArrayList, not any List.
 */
package com.dortalio.response;

import com.github.lorletro.response.UssResponse;
import com.dortalio.bean.Contracts;

import java.util.ArrayList;

public class FindContactListResponse extends UssResponse {
    private ArrayList<Contracts> result;

    public ArrayList<Contracts> getResult() {
        return result;
    }

    public void setResult(ArrayList<Contracts> result) {
        this.result = result;
    }
}
