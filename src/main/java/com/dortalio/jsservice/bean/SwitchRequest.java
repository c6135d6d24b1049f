package com.dortalio.jsservice.bean;

import com.github.lorletro.bean.UssDTO;

/**
 * A page's navigator.switch data: the id of the company to switch to.
 */
public class SwitchRequest extends UssDTO {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
