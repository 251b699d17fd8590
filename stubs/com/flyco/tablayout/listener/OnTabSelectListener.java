/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (the library is not served).
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** 点击了另一个标签 */
    void onTabSelect(int position);

    /** 再次点击当前标签 */
    void onTabReselect(int position);
}
