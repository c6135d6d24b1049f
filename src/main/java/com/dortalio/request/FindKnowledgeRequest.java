package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.PageableRequest;

/**
 * KnowledgeServer/GetKnowledgeList and GetFolderList: one page of a folder (or of its sub-folders).
 */
public class FindKnowledgeRequest extends PageableRequest {
    @JsonProperty("Folder")
    private String folder;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
