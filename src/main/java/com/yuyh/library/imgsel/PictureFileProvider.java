/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.yuyh.library.imgsel;

import android.support.v4.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
