/*
 * Reply holder for the user's to-do list: getResult hands back the list as it was set, one Task
 * per to-do, and each Task is a flat bag of text fields with a getter and setter per field. No
 * field is parsed or checked here, so the creation time stays the text the server sent, and a list
 * or field that was never set comes back as null.
 */
package com.dortalio.response;

import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import java.util.List;

/**
 * Reply of task/list (ApiService): the to-dos of the user, one page.
 */
public class TaskFindListResponse extends UssResponse {
    /**
     * Null until setResult is called; the list set here is returned itself, not copied, so changes
     * made through either reference are seen by both.
     */
    private List<Task> result;

    public List<Task> getResult() {
        return result;
    }

    public void setResult(List<Task> result) {
        this.result = result;
    }

    /**
     * One to-do: who raised it, its state text, and the menu (target, url, typeCode) that opens it.
     */
    public static class Task extends UssDTO {
        /**
         * Every field is kept as a String, including createTime and status, so any sorting or date
         * arithmetic needs the caller to parse them first.
         */
        private String id;
        private String creatorPerson;
        private String creatorPersonId;
        private String status;
        private String title;
        private String typeName;
        private String createTime;
        /**
         * target, url and typeCode are only stored and returned here; the menu lookup they feed is
         * done by the caller.
         */
        private String target;
        private String url;
        private String typeCode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreatorPerson() {
            return creatorPerson;
        }

        public void setCreatorPerson(String creatorPerson) {
            this.creatorPerson = creatorPerson;
        }

        public String getCreatorPersonId() {
            return creatorPersonId;
        }

        public void setCreatorPersonId(String creatorPersonId) {
            this.creatorPersonId = creatorPersonId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }
    }
}
