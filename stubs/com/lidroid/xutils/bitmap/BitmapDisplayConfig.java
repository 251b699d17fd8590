/*
 * Stand-in for xUtils 2's BitmapDisplayConfig (the library is not served): the display settings of a
 * load. Images load at their own size here, so it holds none.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
