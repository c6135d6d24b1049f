package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK's MKOLSearchRecord: a city of the offline map catalogue.
 */
public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int size;
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities;
}
