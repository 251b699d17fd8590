/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer not rebuilt: the map's gesture
 * switches. The plain MapView takes no gestures, so there is nothing to switch.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }
}
