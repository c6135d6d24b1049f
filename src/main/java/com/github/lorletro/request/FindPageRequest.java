package com.github.lorletro.request;

/**
 * A paged list call with a free-text search.
 */
public class FindPageRequest extends PageableRequest {
    private String searchText;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
