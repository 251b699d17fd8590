/*
 * Stand-in for xUtils 2's BitmapLoadFrom (the library is not served): where a loaded image came from.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, URI
}
