package com.github.lorletro.request;

/**
 * A list call that pages: pageIndex counts from 1, pageSize is the number of rows a page; keyword
 * narrows the list by text.
 */
public class PageableRequest extends UssRequest {
    private String pageIndex;
    private String pageSize;
    private String keyword;

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
