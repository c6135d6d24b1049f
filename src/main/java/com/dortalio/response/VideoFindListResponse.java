package com.dortalio.response;

import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.util.List;

/**
 * A list of video channels: the project's cameras ("video/getList") or the Dahua platform's
 * channels ("OpenServer/GetDahuaVideoList").
 */
public class VideoFindListResponse extends UssResponse {
    private List<Item> result;

    public List<Item> getResult() {
        return result;
    }

    public void setResult(List<Item> result) {
        this.result = result;
    }

    /**
     * One channel: url and rtmpUrl are its streams (a Dahua channel's url is its channel id),
     * code the device serial and channel the channel number on that device.
     */
    public static class Item extends UssDTO {
        private String uid;
        private String name;
        private String url;
        private String rtmpUrl;
        private String channel;
        private String code;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRtmpUrl() {
            return rtmpUrl;
        }

        public void setRtmpUrl(String rtmpUrl) {
            this.rtmpUrl = rtmpUrl;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
