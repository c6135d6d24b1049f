package com.github.lorletro.response;

import com.github.lorletro.bean.UssDTO;

/**
 * Reply to a log-in: the access token that later calls send as bsessionid.
 */
public class LoginResponse extends UssResponse {
    private Item result;

    public Item getResult() {
        return result;
    }

    public void setResult(Item result) {
        this.result = result;
    }

    public static class Item extends UssDTO {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
