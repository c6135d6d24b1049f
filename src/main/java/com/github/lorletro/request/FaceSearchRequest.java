/*
 * Request body for a face search, carrying a base64 picture and a business scene on top of the
 * common UssRequest fields.
 */
package com.github.lorletro.request;

import io.swagger.annotations.ApiModelProperty;

/**
 * 人脸查询
 */
public class FaceSearchRequest extends UssRequest {
    @ApiModelProperty("人脸头像，base64")
    private String pic;
    @ApiModelProperty("业务场景")
    private String scene;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
