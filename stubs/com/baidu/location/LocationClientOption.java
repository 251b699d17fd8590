/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a location device not rebuilt: how a
 * LocationClient locates.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;
    boolean openGps;
    int scanSpan;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** 位置和地图用同一套坐标（系统定位给出的经纬度），不做换算 */
    public void setCoorType(String coorType) {
    }

    /** 定位间隔（毫秒），小于 1000 只定位一次 */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
