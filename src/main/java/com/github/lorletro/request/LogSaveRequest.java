package com.github.lorletro.request;

/**
 * An error log sent to log/save: the app version, the device, who was logged on, the text and the local time.
 */
public class LogSaveRequest extends UssRequest {
    private String app;
    private String os;
    private String context;
    private String content;
    private String localTime;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }
}
