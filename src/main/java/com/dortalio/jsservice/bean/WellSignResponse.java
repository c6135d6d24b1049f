/*
 * Adds a WellSign plugin response bean as the data payload to the response type it extends, with a
 * plain getter and setter.
 */
package com.dortalio.jsservice.bean;

import com.dortalio.cordova.plugin.wellsign.WellSignPlugin;
import com.github.lorletro.response.UssResponse;

public class WellSignResponse extends UssResponse {

    private WellSignPlugin.WellSignResponseBean data;

    public WellSignPlugin.WellSignResponseBean getData() {
        return data;
    }

    public void setData(WellSignPlugin.WellSignResponseBean data) {
        this.data = data;
    }
}
