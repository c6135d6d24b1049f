package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MKOLUpdateElement: a downloaded (or downloading) offline city.
 */
public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int size;
    public int serversize;
    public int ratio;
    public int status;
    public int level;
    public boolean update;
    public LatLng geoPt;
}
