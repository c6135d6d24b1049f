package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu map SDK's MapView (the real one is native): an empty view holding one
 * BaiduMap. It draws no map, controls or scale bar; their switches are kept.
 */
public class MapView extends FrameLayout {
    private BaiduMap map;
    private boolean zoomControls = true, scaleControl = true;
    private Point scaleControlPosition;

    public MapView(Context context) {
        super(context);
    }

    /** The map fills the room its parent gives it, as a map view does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public BaiduMap getMap() {
        if (map == null) {
            map = new BaiduMap(this);
        }
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public void setScaleControlPosition(Point position) {
        scaleControlPosition = position;
    }

    public void onDestroy() {
        map = null;
    }
}
