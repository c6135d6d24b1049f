package baidumap;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

/**
 * One thing the page put on the map under its own id: a marker (annotation) or a shape overlay
 * (line, polygon, arc, circle).
 */
public class Info {
    private String id;
    private Marker marker;
    private Overlay myOverlay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Overlay getMyOverlay() {
        return myOverlay;
    }

    public void setMyOverlay(Overlay myOverlay) {
        this.myOverlay = myOverlay;
    }
}
