package com.github.lorletro.response;

import com.github.lorletro.bean.UssDTO;

/**
 * Base of every backend reply: status "0" or "1" is success, "-1" carries a message for the user,
 * "-10001" means the token has expired.
 */
public class UssResponse extends UssDTO {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
