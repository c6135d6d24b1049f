package com.dortalio.request;

import com.github.lorletro.request.UssRequest;

/**
 * Asks whether this build needs an update (user/checkPatch): the application id, the system and
 * the version name of the running build.
 */
public class UserCheckPatchRequest extends UssRequest {

    private String applicationId;
    private String os;
    private String version;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
