package com.dortalio.jsservice.file.bean;

import com.github.lorletro.bean.UssDTO;

/**
 * A page's file.download / file.upload data: the file's address and, for an upload, whether the
 * progress dialog shows ("1").
 */
public class FileRequest extends UssDTO {
    private String url;
    private String isShowProgressTips;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsShowProgressTips() {
        return isShowProgressTips;
    }

    public void setIsShowProgressTips(String isShowProgressTips) {
        this.isShowProgressTips = isShowProgressTips;
    }
}
