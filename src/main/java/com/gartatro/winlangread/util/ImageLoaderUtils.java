/*
 * Loads network images into ImageViews with Glide and caches them on disk. The variants differ
 * only in cropping and, for avatars, in drawing the bitmap through a circular drawable.
 */
package com.gartatro.winlangread.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 网络图片加载（Glide）
 */
public class ImageLoaderUtils {

    public static void display(Context context, ImageView imageView, String url) {
        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
        // so later loads of the same URL need not download it again.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 书的封面，铺满图片框
     */
    public static void displayBook(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);
    }

    /**
     * 16:9 的图片框，铺满图片框
     */
    public static void display169(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);
    }

    /**
     * 圆形头像
     */
    public static void displayRoundHead(final Context context, ImageView imageView, String url) {
        // asBitmap makes Glide hand a Bitmap to setResource, which the rounded drawable needs.
        // centerCrop first fills the view, and setCircular then clips that to a circle.
        Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCircular(true);
                        // view is the ImageView this target was built with.
                        view.setImageDrawable(drawable);
                    }
                });
    }
}
