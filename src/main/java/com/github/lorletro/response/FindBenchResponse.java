/*
 * Response for the workbench lookup. The payload sits in a nested BenchResult that holds three
 * lists of UssMenu items and the H5 server address. The ITEM_ constants are the kind names menu,
 * card and group.
 */
package com.github.lorletro.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.bean.UssMenu;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class FindBenchResponse extends UssResponse {


    /**
     * String names for the menu, card and group item kinds; nothing in this class reads them.
     */
    public static final String ITEM_MENU = "menu";
    public static final String ITEM_CARD = "card";
    public static final String ITEM_GROUP = "group";
    private BenchResult result;

    public BenchResult getResult() {
        return result;
    }

    public void setResult(BenchResult result) {
        this.result = result;
    }

    /**
     * The JSON keys Menu, AppCenter and Portal map onto the menus, appCenter and portal lists.
     * h5Server has no JsonProperty, so Jackson's default naming for it applies.
     */
    public static class BenchResult extends UssDTO {
        @JsonProperty("Menu")
        private List<UssMenu> menus;
        @JsonProperty("AppCenter")
        private List<UssMenu> appCenter;
        @JsonProperty("Portal")
        private List<UssMenu> portal;


        @ApiModelProperty("h5服务器")
        private String h5Server;


        public List<UssMenu> getMenus() {
            return menus;
        }

        public void setMenus(List<UssMenu> menus) {
            this.menus = menus;
        }

        public List<UssMenu> getAppCenter() {
            return appCenter;
        }

        public void setAppCenter(List<UssMenu> appCenter) {
            this.appCenter = appCenter;
        }

        public List<UssMenu> getPortal() {
            return portal;
        }

        public void setPortal(List<UssMenu> portal) {
            this.portal = portal;
        }

        public String getH5Server() {
            return h5Server;
        }

        public void setH5Server(String h5Server) {
            this.h5Server = h5Server;
        }
    }
}
