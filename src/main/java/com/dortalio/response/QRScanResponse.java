/*
 * Wraps one Item describing a QR scan outcome: a message type read from the lowercase "msgtype"
 * key and a UssMenu entry named next.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.response.UssResponse;

import io.swagger.annotations.ApiModel;

public class QRScanResponse extends UssResponse {
    private Item result;

    public Item getResult() {
        return result;
    }

    public void setResult(Item result) {
        this.result = result;
    }

    /**
     * The Swagger model name keeps this class apart from the other nested classes named Item;
     * unlike them it extends no UssDTO.
     */
    @ApiModel("QRScanResponse.Item")
    public static class Item {
        @JsonProperty("msgtype")
        private String msgType;
        private UssMenu next;

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public UssMenu getNext() {
            return next;
        }

        public void setNext(UssMenu next) {
            this.next = next;
        }
    }
}
