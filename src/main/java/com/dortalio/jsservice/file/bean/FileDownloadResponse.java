package com.dortalio.jsservice.file.bean;

import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

/**
 * The reply to a page's file.download: status "0" with the local path the file was saved to.
 */
public class FileDownloadResponse extends UssResponse {
    private Item data;

    public Item getData() {
        return data;
    }

    public void setData(Item data) {
        this.data = data;
    }

    public static class Item extends UssDTO {
        private String localUrl;

        public String getLocalUrl() {
            return localUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }
    }
}
