package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK's offline map manager. The city catalogue and the map data come
 * from Baidu's servers, which this stand-in never reaches: it knows no city, has downloaded
 * nothing, and refuses (returns false to) every download, update, pause and removal.
 */
public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;
    public static final int TYPE_VER_UPDATE = 4;

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return new ArrayList<>();
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>();
    }

    public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
        return new ArrayList<>();
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<>();
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return null;
    }

    public boolean start(int cityID) {
        return false;
    }

    public boolean update(int cityID) {
        return false;
    }

    public boolean pause(int cityID) {
        return false;
    }

    public boolean remove(int cityID) {
        return false;
    }
}
