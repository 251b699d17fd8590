/*
 * Stand-in for FlycoTabLayout's CustomTabEntity (the library is not served): one tab's title and icons.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    /** 选中时的图标，0 为无图标 */
    int getTabSelectedIcon();

    /** 未选中时的图标，0 为无图标 */
    int getTabUnselectedIcon();
}
