/*
 * DocDTO holds no fields of its own. It groups the nested Office bean that document lists are read
 * into.
 */
package com.dortalio.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;

/**
 * Documents attached to a record.
 */
public class DocDTO extends UssDTO {

    /**
     * One office document: url is relative to the H5 server, size is shown as written.
     */
    public static class Office extends UssDTO {
        /**
         * Jackson fills each field from the capitalised key named in its annotation. Fields whose
         * keys are absent stay null, and callers get null rather than an empty string.
         */
        @JsonProperty("Id")
        private String id;
        @JsonProperty("Name")
        private String name;
        @JsonProperty("Url")
        private String url;
        @JsonProperty("Size")
        private String size;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }
}
