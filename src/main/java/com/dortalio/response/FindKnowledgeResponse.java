/*
 * Holds a single full article. Besides the summary fields it has two ways to carry the body: url
 * and content. Both are plain Strings filled independently from their keys, so a caller deciding
 * how to show the article tests each for null itself. Attachments use the shared DocDTO.Office
 * type.
 */
package com.dortalio.response;

import com.dortalio.bean.DocDTO;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import java.util.Date;
import java.util.List;

/**
 * Reply of KnowledgeServer/GetKnowledgeById: the body is a page (url) or inline HTML (content).
 */
public class FindKnowledgeResponse extends UssResponse {
    /**
     * A single Knowledge, not a list; null until set.
     */
    private Knowledge result;

    public Knowledge getResult() {
        return result;
    }

    public void setResult(Knowledge result) {
        this.result = result;
    }

    /**
     * One article in full.
     */
    public static class Knowledge extends UssDTO {
        /**
         * Same keys and types as the list item, minus Pics, so code shared between the two must
         * not expect pictures here.
         */
        @JsonProperty("Id")
        private String id;
        @JsonProperty("Title")
        private String title;
        /**
         * Decoded to java.util.Date by the mapper, so the wire format accepted depends on that
         * mapper's configuration.
         */
        @JsonProperty("ReleaseTime")
        private Date releaseTime;
        @JsonProperty("Writer")
        private String writer;
        @JsonProperty("Folder")
        private String folder;
        @JsonProperty("Docs")
        private List<DocDTO.Office> docs;
        /**
         * Stored as sent; no check is made that it is a well-formed address.
         */
        @JsonProperty("Url")
        private String url;
        /**
         * Raw HTML text kept unescaped; whoever renders it decides how to treat the markup.
         */
        @JsonProperty("Content")
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Date getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(Date releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getWriter() {
            return writer;
        }

        public void setWriter(String writer) {
            this.writer = writer;
        }

        public String getFolder() {
            return folder;
        }

        public void setFolder(String folder) {
            this.folder = folder;
        }

        public List<DocDTO.Office> getDocs() {
            return docs;
        }

        public void setDocs(List<DocDTO.Office> docs) {
            this.docs = docs;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
