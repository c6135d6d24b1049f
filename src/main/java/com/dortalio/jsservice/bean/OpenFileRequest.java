package com.dortalio.jsservice.bean;

import com.github.lorletro.bean.UssDTO;

/**
 * A page's navigator.openFile data: the file's address (absolute, or a path on the H5 server) and
 * the name it is shown under.
 */
public class OpenFileRequest extends UssDTO {
    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
