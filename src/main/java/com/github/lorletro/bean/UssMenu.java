/*
 * Carries one menu entry that Jackson reads from JSON with capitalized keys, along with a nested
 * list of child entries of the same type, so a whole menu tree is one object graph. Alongside the
 * JSON-mapped fields it holds fields set in the app, such as channel, unread count and position,
 * plus fields for video devices and services. clone copies every field into a new instance but
 * shares the child list and the tag object, so a clone and its source still see the same children.
 */
package com.github.lorletro.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits ignoreUnknown from UssDTO, so JSON keys that match no property are skipped instead of
 * failing the parse.
 */
public class UssMenu extends UssDTO implements Cloneable {

    /**
     * Hash-routed page paths under h5-vue; each starts with a slash and carries no host.
     */
    public static final String URL_USER_REGISTER = "/h5-vue/#/smart/regist";
    /**
     * Same string as URL_USER_NO_CORP, so the two constants cannot be told apart by value.
     */
    public static final String URL_USER_CORP_REGISTER = "/h5-vue/#/smart/nocompany";
    /**
     * Same string as URL_USER_NEW_JOIN.
     */
    public static final String URL_USER_ADD = "/h5-vue/#/smart/joinapplication";
    public static final String URL_USER_NO_CORP = "/h5-vue/#/smart/nocompany";
    public static final String URL_USER_JOIN = "/h5-vue/#/smart/joincompany";
    /* 新加入单位 */
    public static final String URL_USER_NEW_JOIN = "/h5-vue/#/smart/joinapplication";

    /**
     * Nothing in this class compares the target field against these strings, so the field accepts
     * any value.
     */
    public static final String TARGET_H5 = "h5";
    public static final String TARGET_H5_VUE = "h5-vue";
    public static final String TARGET_H5_NC = "h5-nc";

    public static final String TARGET_NATIVE = "native";

    /**
     * Each mapped field names its capitalized key explicitly, e.g. {"Code":"a1"} sets code to
     * "a1"; without the annotation Jackson would look for a lowercase "code", and "Code" would be
     * skipped as unknown.
     */
    @JsonProperty("Code")
    private String code;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("MoreLink")
    private String moreLink;
    @JsonProperty("Title")
    private String title;
    @JsonProperty("Icon")
    private String icon;
    @JsonProperty("Type")
    private String type;
    @JsonProperty("Url")
    private String url;
    /**
     * Starts as an empty list, so a new menu, or one parsed from JSON with no Items key, has
     * non-null children; a JSON "Items": null or setItems(null) replaces it with null.
     */
    @JsonProperty("Items")
    private List<UssMenu> items = new ArrayList<UssMenu>();
    @JsonProperty("Range")
    private String range;
    @JsonProperty("Id")
    private String id;
    @JsonProperty("SetProj")
    private String setProj;
    @JsonProperty("Target")
    private String target;
    //额外参数(参数类)
    private UssMenu tag;
    /**
     * channel, unreadNumber, position, authPTZ and fullScreen, like tag, have no capitalized key
     * annotation, so Jackson uses the default property names derived from their accessors.
     */
    private String channel;
    //未读数
    private int unreadNumber;
    /* position 是本地配置字段 */
    private String position;

    /* 微服务名称 */
    @JsonProperty("Platform")
    private String platform;
    /* 微服务 App Id */
    @JsonProperty("AppId")
    private String appId;
    /* 视频设备 SN 码 */
    @JsonProperty("DeviceSerial")
    private String deviceSerial;
    /* 视频访问令牌 */
    @JsonProperty("AccessToken")
    private String accessToken;
    /* 视频设备通道号 */
    @JsonProperty("CameraNo")
    private int cameraNo;
    /* 是否具备球机控制权限 */
    private String authPTZ;
    /* 页面是否全屏 */
    private String fullScreen;
    /* RTMP 流访问地址 */
    @JsonProperty("RtmpUrl")
    private String rtmpUrl;

    @JsonProperty("ProjectId")
    private String projectId;

    /**
     * Builds a fresh UssMenu field by field instead of calling super.clone.
     */
    @Override
    public UssMenu clone() {
        // All 25 fields are set below; a field added to the class must also be added here, or
        // clones lose it.
        UssMenu liveApp = new UssMenu();
        //Code,Name,Icon,Target,Type,Url
        liveApp.setCode(this.code);
        liveApp.setName(this.name);
        liveApp.setIcon(this.icon);
        liveApp.setTarget(this.target);
        liveApp.setType(this.type);
        liveApp.setUrl(this.url);
        liveApp.setSetProj(this.setProj);
        liveApp.setRange(this.range);
        liveApp.setMoreLink(this.moreLink);
        liveApp.setTitle(this.title);
        liveApp.setId(this.id);
        //自定义
        liveApp.setChannel(this.channel);
        // Copied by reference, so the clone and the original point at the same tag object.
        liveApp.setTag(this.tag);
        liveApp.setUnreadNumber(unreadNumber);
        liveApp.setPosition(position);
        liveApp.setPlatform(this.platform);
        liveApp.setAppId(this.appId);
        liveApp.setAccessToken(this.accessToken);
        liveApp.setDeviceSerial(this.deviceSerial);
        liveApp.setCameraNo(this.cameraNo);
        liveApp.setAuthPTZ(this.authPTZ);
        liveApp.setFullScreen(this.fullScreen);
        // Shallow copy: the clone gets the same list object, so adding or removing children
        // through either menu changes both.
        liveApp.setItems(this.items);
        liveApp.setRtmpUrl(this.rtmpUrl);
        liveApp.setProjectId(this.projectId);
        return liveApp;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the live list; edits made through it change this menu's children.
     */
    public List<UssMenu> getItems() {
        return items;
    }

    /**
     * Stores the given reference as is; passing null makes getItems return null instead of the
     * default empty list.
     */
    public void setItems(List<UssMenu> items) {
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSetProj() {
        return setProj;
    }

    public void setSetProj(String setProj) {
        this.setProj = setProj;
    }

    public UssMenu getTag() {
        return tag;
    }

    public void setTag(UssMenu tag) {
        this.tag = tag;
    }

    public int getUnreadNumber() {
        return unreadNumber;
    }

    public void setUnreadNumber(int unreadNumber) {
        this.unreadNumber = unreadNumber;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getMoreLink() {
        return moreLink;
    }

    public void setMoreLink(String moreLink) {
        this.moreLink = moreLink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Zero when the JSON has no CameraNo, because the field is a primitive int.
     */
    public int getCameraNo() {
        return cameraNo;
    }

    public void setCameraNo(int cameraNo) {
        this.cameraNo = cameraNo;
    }

    public String getAuthPTZ() {
        return authPTZ;
    }

    public void setAuthPTZ(String authPTZ) {
        this.authPTZ = authPTZ;
    }

    public String getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(String fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
