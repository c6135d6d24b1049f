/*
 * Request body for pan-tilt-zoom control of a video device, naming the device by serial number.
 * The command is given as one of the PTZ_ strings defined here.
 */
package com.github.lorletro.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "云台控制")
public class VideoPtzRequest extends UssRequest {
    /**
     * These are the allowed ptz values. Each zoom direction has its own stop command, zoomInStop
     * and zoomOutStop, while stop is a separate command.
     */
    public static final String PTZ_LEFT = "left";
    public static final String PTZ_RIGHT = "right";
    public static final String PTZ_UP = "up";
    public static final String PTZ_DOWN = "down";
    public static final String PTZ_ZOOMOUT = "zoomOut";
    public static final String PTZ_ZOOMOUT_STOP = "zoomOutStop";
    public static final String PTZ_ZOOMIN = "zoomIn";
    public static final String PTZ_ZOOMIN_STOP = "zoomInStop";
    public static final String PTZ_STOP = "stop";


    /**
     * This field has no Swagger description, unlike the other fields.
     */
    private String appId;
    /**
     * 云台控制命令，取值见 PTZ_ 常量
     */
    @ApiModelProperty("云台控制命令 left左 right右 up down下 stop停止 zoomIn放大 zoomInStop放大停止 zoomOut缩小 zoomOutStop缩小停止")
    private String ptz;

    @ApiModelProperty("设备序列号")
    private String deviceSerial;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public String getPtz() {
        return ptz;
    }

    public void setPtz(String ptz) {
        this.ptz = ptz;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
