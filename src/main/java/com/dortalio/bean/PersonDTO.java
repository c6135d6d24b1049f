/*
 * A Jackson-mapped person with id, chat user id and name. It can be built empty for the JSON
 * reader or copied from the signed-in UssUser.
 */
package com.dortalio.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.bean.UssUser;

/**
 * A person named on a record (checker, reader, next in the work flow).
 */
public class PersonDTO extends UssDTO {
    @JsonProperty("Id")
    private String id;
    @JsonProperty("UserId")
    private String userId;
    @JsonProperty("Name")
    private String name;

    /**
     * Jackson needs this no-argument form to create the bean before filling fields.
     */
    public PersonDTO() {
    }

    /**
     * The user must be non-null. Only these three values are copied, and later changes to the user
     * do not reach this object.
     */
    public PersonDTO(UssUser user) {
        this.id = user.getId();
        this.userId = user.getUserId();
        this.name = user.getName();
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
