/*
 * Holds one looked-up person as six plain strings inside a single result object. Item has no
 * @JsonProperty annotations, so a JSON mapper binds its keys by the bean property names (uid,
 * name, userId, mobile, mail, sex), and renaming a getter or setter changes the key it expects.
 */
package com.dortalio.response;

import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

/**
 * Reply to user/get: one person.
 */
public class FindContactsResponse extends UssResponse {
    /**
     * A single Item, not a list; null until set.
     */
    private Item result;

    public Item getResult() {
        return result;
    }

    public void setResult(Item result) {
        this.result = result;
    }

    /**
     * Every field is a String stored exactly as sent, sex included, with no mapping to fixed
     * values.
     */
    public static class Item extends UssDTO {
        private String uid;
        private String name;
        private String userId;
        private String mobile;
        private String mail;
        private String sex;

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

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
