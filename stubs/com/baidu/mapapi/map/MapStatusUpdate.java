/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer not rebuilt: a change to the
 * map's status.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    // 为 null / NaN 的项不改
    final LatLng target;
    final float zoom;
    final float zoomBy;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus status) {
        float z = Float.isNaN(zoom) ? status.zoom : zoom;
        return new MapStatus(target != null ? target : status.target, z + zoomBy);
    }
}
