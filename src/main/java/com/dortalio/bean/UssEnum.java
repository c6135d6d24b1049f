/*
 * A Jackson-mapped enumeration value: id, code and display name read from the capitalised JSON
 * keys.
 */
package com.dortalio.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;

/**
 * One value of an enumeration the backend defines (check levels, catalogues, ...).
 */
public class UssEnum extends UssDTO {
    @JsonProperty("Id")
    private String id;
    @JsonProperty("Code")
    private String code;
    @JsonProperty("Name")
    private String name;

    /**
     * Used by Jackson when it reads the value.
     */
    public UssEnum() {
    }

    /**
     * Builds a value in code. Code stays null here, so callers must not rely on it for such
     * values.
     */
    public UssEnum(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
