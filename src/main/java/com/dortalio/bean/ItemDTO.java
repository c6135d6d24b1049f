package com.dortalio.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;

/**
 * A list record: its id, and who made it (the person's name and chat account).
 */
public class ItemDTO extends UssDTO {
    @JsonProperty("Id")
    private String id;
    @JsonProperty("UserId")
    private String userId;
    @JsonProperty("Person")
    private String person;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }
}
