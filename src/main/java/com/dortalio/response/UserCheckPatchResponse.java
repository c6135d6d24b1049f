package com.dortalio.response;

import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

/**
 * Reply to user/checkPatch: flag is advise (an update is offered), must (the build may no longer
 * be used) or no (this is the newest build); version, content and url describe the newest build.
 */
public class UserCheckPatchResponse extends UssResponse {

    private Patch result;

    public Patch getResult() {
        return result;
    }

    public void setResult(Patch result) {
        this.result = result;
    }

    public static class Patch extends UssDTO {
        private String flag;
        private String version;
        private String content;
        private String url;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
