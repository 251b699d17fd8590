/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer not rebuilt: the state of a
 * MapView (its centre and zoom, and the user's location), which the view draws.
 */
package com.baidu.mapapi.map;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    static final float DEFAULT_ZOOM = 12;
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 21;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    MapStatus status = new MapStatus(null, DEFAULT_ZOOM);
    boolean myLocationEnabled;
    MyLocationData myLocation;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** 只有一种普通底图 */
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.applyTo(status);
        status = new MapStatus(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }
}
