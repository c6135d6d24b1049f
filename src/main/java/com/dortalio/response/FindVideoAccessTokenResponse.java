package com.dortalio.response;

import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

/**
 * The video platform set up for a project ("video/getAccessToken"): which open platform it is,
 * and for 萤石云 the app key and access token of its account.
 */
public class FindVideoAccessTokenResponse extends UssResponse {
    private VideoAccess result;

    public VideoAccess getResult() {
        return result;
    }

    public void setResult(VideoAccess result) {
        this.result = result;
    }

    public static class VideoAccess extends UssDTO {
        private String id;
        private String openPlat;
        private String appKey;
        private String accessToken;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOpenPlat() {
            return openPlat;
        }

        public void setOpenPlat(String openPlat) {
            this.openPlat = openPlat;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
