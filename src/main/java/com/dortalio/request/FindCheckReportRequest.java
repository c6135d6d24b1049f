/*
 * Query body for a check report built on FindByProjRequest. It adds ParentId, RowGroup,
 * RectifyStep and Sort, along with string constants named after the row groups, sort orders and
 * rectify steps.
 */
package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FindCheckReportRequest extends FindByProjRequest {
    /**
     * ROW_ constants match the RowGroup name, but setRowGroup accepts any string, so these values
     * are not enforced.
     */
    public static final String ROW_CATALOG = "catalog";       //问题目录
    public static final String ROW_AREA = "area";             //检查点
    public static final String ROW_FIX_PSN = "fixpsn";        //负责单位
    public static final String ROW_SUPPLIER = "supplier";     //分包商
    public static final String ROW_BASIS = "basis";

    /**
     * SORT_ and PROCESS_ constants are named for Sort and RectifyStep; their setters also accept
     * any string.
     */
    public static final String SORT_TOTAL = "total";
    public static final String SORT_HIGHEST = "highest";

    public static final String PROCESS_FIX = "rectify";
    public static final String PROCESS_SUCCESS = "pass";

    /**
     * ParentId is a plain string; this class does not check it against the chosen row group.
     */
    @JsonProperty("ParentId")
    private String parentId;
    @JsonProperty("RowGroup")
    private String rowGroup;
    @JsonProperty("RectifyStep")
    private String rectifyStep;
    @JsonProperty("Sort")
    private String sort;

    public String getRowGroup() {
        return rowGroup;
    }

    public void setRowGroup(String rowGroup) {
        this.rowGroup = rowGroup;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getRectifyStep() {
        return rectifyStep;
    }

    public void setRectifyStep(String rectifyStep) {
        this.rectifyStep = rectifyStep;
    }
}
