package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu map SDK's offline map listener: told of download progress and new maps.
 */
public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
