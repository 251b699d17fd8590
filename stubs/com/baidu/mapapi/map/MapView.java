/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer not rebuilt: a plain view that
 * draws a plain ground and, when the location layer is on, the user's location as a dot in its
 * accuracy circle, placed by Web Mercator from the map's centre and zoom.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls are empty in this stub, unlike the Baidu MapView, which pauses,
     * resumes and frees its map rendering through them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF1, 0xEE, 0xE8));
        MyLocationData location = map.myLocation;
        if (!map.myLocationEnabled || location == null) {
            return;
        }
        LatLng center = map.status.target != null ? map.status.target
                : new LatLng(location.latitude, location.longitude);
        float density = getResources().getDisplayMetrics().density;
        // 当前缩放级别下整个世界的像素宽度
        double world = 256 * Math.pow(2, map.status.zoom) * density;
        float x = getWidth() / 2f + (float) ((mercatorX(location.longitude) - mercatorX(center.longitude)) * world);
        float y = getHeight() / 2f + (float) ((mercatorY(location.latitude) - mercatorY(center.latitude)) * world);
        double metersPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(location.latitude)) / world;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
        canvas.drawCircle(x, y, (float) (location.accuracy / metersPerPixel), paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, 8 * density, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawCircle(x, y, 6 * density, paint);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double phi = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2;
    }
}
