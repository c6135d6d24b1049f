package com.github.lorletro.request;

/**
 * A call that names one record by its id.
 */
public class FindByUIDRequest extends UssRequest {
    private String id;

    public FindByUIDRequest() {
    }

    public FindByUIDRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
