/*
 * Pageable project list query that carries latLng, checkParagraphs, checkFavorite and kind as
 * strings.
 */
package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.request.PageableRequest;

import io.swagger.annotations.ApiModelProperty;

public class FindProjectListRequest extends PageableRequest {
    @ApiModelProperty("查询标段  1查询")
    private String checkParagraphs;
    @JsonProperty("latLng")
    private String latLng;

    @ApiModelProperty("1只查询关注")
    private String checkFavorite;

    @ApiModelProperty(value = "项目类型 0项目包 1项目 2标段 默认全部")
    private String kind;

    public String getLatLng() {
        return latLng;
    }

    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }

    public String getCheckParagraphs() {
        return checkParagraphs;
    }

    public void setCheckParagraphs(String checkParagraphs) {
        this.checkParagraphs = checkParagraphs;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCheckFavorite() {
        return checkFavorite;
    }

    public void setCheckFavorite(String checkFavorite) {
        this.checkFavorite = checkFavorite;
    }
}
