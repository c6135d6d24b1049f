package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: whether GPS may be used, the
 * coordinate kind of the fixes ("bd09ll" for Baidu's BD-09, otherwise WGS-84 as the device gives
 * it) and the scan span in milliseconds.
 */
public class LocationClientOption {
    boolean openGps;
    String coorType = "wgs84";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
