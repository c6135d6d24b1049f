package com.github.lorletro.request;

/**
 * A RestService call that names one record by its id.
 */
public class FindIdRequest extends UssRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
