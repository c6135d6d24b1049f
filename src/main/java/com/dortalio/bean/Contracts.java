/*
 * A Jackson-mapped address-book entry. Each field is filled from the capitalised JSON key in its
 * annotation, so Java names can change without changing what is read or written. Plain getters and
 * setters expose every field, and UssDTO is the shared base of the app's beans.
 */
package com.dortalio.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;

/**
 * One entry of the corporate address book (employeeserver/FindAll); id and name alone serve as a
 * plain option list too (brief types, project members).
 */
public class Contracts extends UssDTO {
    /**
     * Id and Name are the only fields an option list needs. The other fields stay null when their
     * keys are absent.
     */
    @JsonProperty("Id")
    private String id;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Job")
    private String job;
    @JsonProperty("Org")
    private String org;
    @JsonProperty("Corp")
    private String corp;
    /**
     * UserId is kept apart from Id. PersonDTO carries the same pair, copied from a UssUser.
     */
    @JsonProperty("UserId")
    private String userId;
    @JsonProperty("Icon")
    private String icon;
    @JsonProperty("MobilePhone")
    private String mobilePhone;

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

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getCorp() {
        return corp;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
