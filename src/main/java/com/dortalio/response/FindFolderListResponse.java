/*
 * Holds a list of folders, each reduced to an id and a display name bound from the "Id" and "Name"
 * keys.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import java.util.List;

/**
 * Reply of KnowledgeServer/GetFolderList: the sub-folders of a folder.
 */
public class FindFolderListResponse extends UssResponse {
    /**
     * Null until set; holds the folders in reply order.
     */
    private List<Folder> result;

    public List<Folder> getResult() {
        return result;
    }

    public void setResult(List<Folder> result) {
        this.result = result;
    }

    /**
     * One folder.
     */
    public static class Folder extends UssDTO {
        /**
         * The id is a String and is passed back as-is when asking for a folder's contents.
         */
        @JsonProperty("Id")
        private String id;
        @JsonProperty("Name")
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
