/*
 * Holds a user-context reply: status and message come from UssResponse, and the payload sits in
 * one nested Item that result refers to. Nothing here fills in defaults, so any field the reply
 * lacks, roles and next included, stays null.
 */
package com.github.lorletro.response;

import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.bean.UssMenu;

import java.util.List;

/**
 * Reply to user/getContext: who is logged on, the main company, roles and an optional menu to open.
 */
public class FindUserContextResponse extends UssResponse {
    /**
     * Null until set, so code reading the user must check it before reaching into Item.
     */
    private Item result;

    public Item getResult() {
        return result;
    }

    public void setResult(Item result) {
        this.result = result;
    }

    /**
     * Item is static, so it can be built and passed on without an outer response.
     */
    public static class Item extends UssDTO {
        private String uid;
        private String name;
        private String idCard;
        private String mainCorpId;
        private String mainCorp;
        /**
         * The list is stored and returned as given, not copied, so a change made through getRoles
         * changes this Item.
         */
        private List<String> roles;
        /**
         * Null when the reply names no menu to open.
         */
        private UssMenu next;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getMainCorpId() {
            return mainCorpId;
        }

        public void setMainCorpId(String mainCorpId) {
            this.mainCorpId = mainCorpId;
        }

        public String getMainCorp() {
            return mainCorp;
        }

        public void setMainCorp(String mainCorp) {
            this.mainCorp = mainCorp;
        }

        public List<String> getRoles() {
            return roles;
        }

        public void setRoles(List<String> roles) {
            this.roles = roles;
        }

        public UssMenu getNext() {
            return next;
        }

        public void setNext(UssMenu next) {
            this.next = next;
        }
    }
}
