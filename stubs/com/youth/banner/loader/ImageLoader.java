/*
 * Stand-in for the youth Banner library's ImageLoader (the library is not served): the app's
 * loader puts one banner image into its ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** path 为 setImages 传入的一项 */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
