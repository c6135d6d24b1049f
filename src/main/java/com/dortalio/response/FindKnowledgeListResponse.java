/*
 * Holds one page of article summaries. Each Knowledge record carries the article's id, title,
 * picture paths, release time, writer, folder and attached documents. The attachments use the
 * shared DocDTO.Office type, the same one the full-article and meeting replies use.
 */
package com.dortalio.response;

import com.dortalio.bean.DocDTO;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import java.util.Date;
import java.util.List;

/**
 * Reply of KnowledgeServer/GetKnowledgeList: one page of a folder. Picture paths are relative to the H5 server.
 */
public class FindKnowledgeListResponse extends UssResponse {
    /**
     * Null until set; one Knowledge per listed article, in reply order.
     */
    private List<Knowledge> result;

    public List<Knowledge> getResult() {
        return result;
    }

    public void setResult(List<Knowledge> result) {
        this.result = result;
    }

    /**
     * One article as the list shows it.
     */
    public static class Knowledge extends UssDTO {
        /**
         * The id to pass when fetching the full article.
         */
        @JsonProperty("Id")
        private String id;
        @JsonProperty("Title")
        private String title;
        /**
         * Each entry is a path as sent; a caller showing the pictures must prefix it with the base
         * address.
         */
        @JsonProperty("Pics")
        private List<String> pics;
        /**
         * Decoded to java.util.Date by the mapper, so the accepted wire format depends on that
         * mapper's configuration, unlike the String times in the meeting replies.
         */
        @JsonProperty("ReleaseTime")
        private Date releaseTime;
        @JsonProperty("Writer")
        private String writer;
        @JsonProperty("Folder")
        private String folder;
        /**
         * Null when the key is missing; an article with no attachments may equally arrive as an
         * empty list, so callers should test for both.
         */
        @JsonProperty("Docs")
        private List<DocDTO.Office> docs;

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

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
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
    }
}
