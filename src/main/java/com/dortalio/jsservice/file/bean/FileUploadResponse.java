package com.dortalio.jsservice.file.bean;

import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

/**
 * The reply to a page's file.upload: status "0" with the ticket the server gave the file, or "-1"
 * with a message.
 */
public class FileUploadResponse extends UssResponse {
    private Item data;

    public Item getData() {
        return data;
    }

    public void setData(Item data) {
        this.data = data;
    }

    public static class Item extends UssDTO {
        private String serverTicket;

        public String getServerTicket() {
            return serverTicket;
        }

        public void setServerTicket(String serverTicket) {
            this.serverTicket = serverTicket;
        }
    }
}
