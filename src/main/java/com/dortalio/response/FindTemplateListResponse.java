/*
 * Holds the list of printable templates. Each entry pairs a display name with a path, both bound
 * from their keys as plain Strings.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.util.List;

/**
 * The document templates an inspection lot can be printed with (AcceptTaskServer/GetTemplateList).
 */
public class FindTemplateListResponse extends UssResponse {
    /**
     * Null until set; one Template per choice offered, in reply order.
     */
    private List<Template> result;

    public List<Template> getResult() {
        return result;
    }

    public void setResult(List<Template> result) {
        this.result = result;
    }

    /**
     * Has no id: a template is told apart only by its name and path.
     */
    public static class Template extends UssDTO {
        @JsonProperty("Name")
        private String name;
        /**
         * Stored as sent; a caller fetching the template resolves it itself.
         */
        @JsonProperty("Path")
        private String path;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
