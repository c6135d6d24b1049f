/*
 * Reply holder for the user's corps: getResult returns the list as set, with one Item per corp
 * carrying its uid, name and a current flag.
 */
package com.dortalio.response;

import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.util.List;

/**
 * Reply to user/getCorp: the corps the user belongs to, the one in use marked current.
 */
public class UserFindCorpResponse extends UssResponse {
    private List<Item> result;

    public List<Item> getResult() {
        return result;
    }

    public void setResult(List<Item> result) {
        this.result = result;
    }

    public static class Item extends UssDTO {
        private String uid;
        private String name;
        /**
         * A primitive boolean, so an Item built without a value reads as not current rather than
         * null.
         */
        private boolean current;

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

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }
    }
}
