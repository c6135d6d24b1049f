/*
 * Request body that saves a Position string together with a Portal list of UssMenu items, under
 * those capitalized JSON keys.
 */
package com.dortalio.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.request.UssRequest;

import java.util.List;

public class SaveBenchRequest extends UssRequest {

    /**
     * portal has no default, so it stays null until setPortal is called. getPortal returns the
     * stored list itself, so editing it changes the request.
     */
    @JsonProperty("Portal")
    private List<UssMenu> portal;
    @JsonProperty("Position")
    private String position;

    public List<UssMenu> getPortal() {
        return portal;
    }

    public void setPortal(List<UssMenu> portal) {
        this.portal = portal;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
