/*
 * Returns groups of enumeration values: each EnumResult pairs a "Code" with the "Values" list of
 * UssEnum entries under it.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import com.dortalio.bean.UssEnum;

import java.util.List;

public class FindEnumListResponse extends UssResponse {
    private List<EnumResult> result;

    public List<EnumResult> getResult() {
        return result;
    }

    public void setResult(List<EnumResult> result) {
        this.result = result;
    }

    /**
     * Nothing here keeps codes unique across the result list, and Values stays null when absent,
     * so find a group by scanning and null-check its values.
     */
    public static class EnumResult extends UssDTO {
        @JsonProperty("Code")
        private String code;
        @JsonProperty("Values")
        private List<UssEnum> values;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<UssEnum> getValues() {
            return values;
        }

        public void setValues(List<UssEnum> values) {
            this.values = values;
        }
    }
}
