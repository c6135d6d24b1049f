package com.dortalio.response;

import com.github.lorletro.bean.UssUser;
import com.github.lorletro.response.UssResponse;

import java.util.List;

/**
 * Reply of ProjectServer/GetUserList: the people who can be picked.
 */
public class FindUserListResponse extends UssResponse {
    private List<UssUser> result;

    public List<UssUser> getResult() {
        return result;
    }

    public void setResult(List<UssUser> result) {
        this.result = result;
    }
}
