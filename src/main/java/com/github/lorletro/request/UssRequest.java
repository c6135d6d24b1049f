package com.github.lorletro.request;

import com.github.lorletro.bean.UssDTO;

/**
 * Base of every call to the backend: serverName and methorName name the endpoint, host and token,
 * when set, override the stored host and access token for this one call.
 */
public class UssRequest extends UssDTO {
    private String serverName;
    private String methorName;
    private String host;
    private String token;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getMethorName() {
        return methorName;
    }

    public void setMethorName(String methorName) {
        this.methorName = methorName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
