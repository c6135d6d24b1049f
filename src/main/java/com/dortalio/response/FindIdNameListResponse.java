/*
 * Shared reply shape for any call whose result is a plain list of id/name pairs, bound from the
 * "Id" and "Name" keys.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.util.List;

/**
 * A reply whose result is a list of id/name pairs (e.g. CheckServer/GetCheckCatalogList).
 */
public class FindIdNameListResponse extends UssResponse {
    /**
     * Inside this file the name Enum means the nested class below, hiding java.lang.Enum.
     */
    private List<Enum> result;

    public List<Enum> getResult() {
        return result;
    }

    public void setResult(List<Enum> result) {
        this.result = result;
    }

    /**
     * A plain DTO despite its name: not a Java enum, so its values are whatever the reply sends.
     */
    public static class Enum extends UssDTO {
        @JsonProperty("Id")
        private String id;
        @JsonProperty("Name")
        private String name;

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
    }
}
