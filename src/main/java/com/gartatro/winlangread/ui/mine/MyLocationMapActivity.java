/*
 * Shows the device position on a map the user cannot pan, zoom or rotate, and sets the title by
 * whether the first fix falls in the one city the screen accepts. initView wires the map and
 * starts a LocationClient whose results go to the inner MyLocationListenner. Each result updates
 * the location layer, and only the first also centres the map and picks the title. The map view
 * follows the activity through onResume, onPause and onDestroy, and onDestroy stops the client and
 * nulls bmapView so late results are ignored.
 */
package com.gartatro.winlangread.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.view.NormalTitleBar;

public class MyLocationMapActivity extends BaseActivity {
    MyLocationMapActivity context;
    @Bind(R.id.bmapView)
    MapView bmapView;
    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    BaiduMap mBaiduMap;
    // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationData locData;
    boolean isFirst = true;
    boolean isFirstLoc = true; // 是否首次定位
    private float mCurrentAccracy;
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Starts true and turns false in onDestroy; zoomToSpanSlMapView checks it so it stops changing
     * the map status after teardown.
     */
    public boolean isdestroy = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyLocationMapActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_location_map;
    }

    @Override
    public void initView() {
        context = this;
        ntb.setTitleText("我的位置");
        mBaiduMap = bmapView.getMap();
        // 设置地图模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        UiSettings settings = mBaiduMap.getUiSettings();
        // With every gesture off the user cannot move the view, so it stays where the first fix
        // centres it.
        settings.setAllGesturesEnabled(false);// 设置为全部没有手势状态
        settings.setOverlookingGesturesEnabled(false);// 设置为俯视图时无手势
        settings.setZoomGesturesEnabled(false); // 设置为地图的拉伸缩放无手势
        settings.setRotateGesturesEnabled(false); // 不使用旋转手势
        settings.setScrollGesturesEnabled(false); // 不使用拖动手势

        // 定位初始化
        mLocClient = new LocationClient(context);
        // The listener is registered before start so the results that follow start are delivered
        // to it.
        mLocClient.registerLocationListener(myListener);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(60 * 60 * 1000);// 设置发起定位请求时间间隔为1个小时
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @OnClick({R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Builds bounds from a fresh builder, applies them and then zooms by 12 levels, but only while
     * isdestroy is still true.
     */
    public void zoomToSpanSlMapView() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (isdestroy) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build()));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomBy(12));
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || bmapView == null)
                return;

            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            Log.e("TAG", "location.getAddrStr()=" + location.getAddrStr());
            // mCurrentDirection stays at 0 in this class, so every marker is built with a heading
            // of 0.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // isFirstLoc flips on the first non-null result, so later updates move the marker but
            // leave the camera and the title alone.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
                MapStatus.Builder builder = new MapStatus.Builder();
                // Centres the camera on the fix at zoom level 17 and animates to it.
                builder.target(ll).zoom(17.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
                // equals is called on the constant, so a null city, as when no address is
                // returned, takes the else branch and shows the unauthorised-region title.
                if ("南京市".equals(location.getCity())) {
                    MyLocationMapActivity.this.ntb.setTitleText("授权用户在该地区使用");
                } else {
                    MyLocationMapActivity.this.ntb.setTitleText("该地区未授权");
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    @Override
    public void onDestroy() {
        // The map view is destroyed while bound: super.onDestroy unbinds the views.
        bmapView.onDestroy();
        super.onDestroy();
        // Once this is false, zoomToSpanSlMapView no longer touches the map.
        isdestroy = false;
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // With bmapView null, onReceiveLocation returns early for any result still delivered.
        bmapView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs the activity's pause forwarded to it, as its resume below.
        bmapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bmapView.onResume();
    }
}
