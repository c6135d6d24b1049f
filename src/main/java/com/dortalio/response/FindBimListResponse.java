/*
 * Reads the server's reply listing BIM models into a list of Bim entries under the result key.
 * Each Bim adds its creation time, model name, version, type name and URL, all as unparsed text,
 * to what ItemDTO carries. The list has no default, so it is null when the reply lacks it.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.response.UssResponse;
import com.dortalio.bean.ItemDTO;

import java.util.List;

/**
 * The BIM models of a project (BimServer/GetBimList).
 */
public class FindBimListResponse extends UssResponse {
    /**
     * Null, not empty, when the reply carries no result.
     */
    private List<Bim> result;

    public List<Bim> getResult() {
        return result;
    }

    public void setResult(List<Bim> result) {
        this.result = result;
    }

    public static class Bim extends ItemDTO {
        @JsonProperty("CreateTime")
        private String createTime;
        @JsonProperty("ModelName")
        private String modelName;
        @JsonProperty("ModelVersion")
        private String modelVersion;
        @JsonProperty("TypeName")
        private String typeName;
        /**
         * The model's location as the server gives it; nothing here resolves or checks it.
         */
        @JsonProperty("Url")
        private String url;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getModelVersion() {
            return modelVersion;
        }

        public void setModelVersion(String modelVersion) {
            this.modelVersion = modelVersion;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
