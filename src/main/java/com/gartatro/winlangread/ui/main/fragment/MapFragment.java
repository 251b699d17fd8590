/*
 * Shows a Baidu map with every gesture turned off. Once its page is selected, it starts a location
 * client whose fixes move the my-location marker and set the title bar's authorization text.
 * initView must run first: it takes mBaiduMap from the view, creates mLocClient with myListener
 * registered and subscribes to EventBus, and onEvent relies on all of these. The listener keeps
 * the latest latitude, longitude and accuracy in fields and centres the map only on its first fix.
 * onDestroy stops the client, turns off the location layer, destroys the map view and unregisters
 * from EventBus.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.util.Log;

import butterknife.Bind;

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
import com.gartatro.winlangread.base.BaseFragment;
import com.gartatro.winlangread.bean.SwichMainMsg;
import com.gartatro.winlangread.view.NormalTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapFragment extends BaseFragment {

    @Bind(R.id.bmapView)
    MapView bmapView;
    @Bind(R.id.ntb)
    NormalTitleBar ntb;

    /**
     * Map controller taken from bmapView in initView; it stays null until then, so onEvent and
     * onDestroy depend on initView having run.
     */
    BaiduMap mBaiduMap;
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    boolean isFirst = true;
    /**
     * Gates the one-time centring and title update in the listener; it is never set back to true,
     * so restarting the client later does not recentre the map.
     */
    boolean isFirstLoc = true;

    private MyLocationData locData;

    private float mCurrentAccracy;
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Cleared in onDestroy; zoomToSpanSlMapView changes the map status only while this is still
     * true.
     */
    public boolean isdestroy = true;

    /**
     * Delivered on the main thread. Only messages with hasCome set and target page 2 act: they
     * enable the location layer, apply a fresh option and call start. Every such message repeats
     * all of this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwichMainMsg bean) {
        if (bean.isHasCome()) {
            if (bean.getToPage() == 2) {
                mBaiduMap.setMyLocationEnabled(true);
                LocationClientOption option = new LocationClientOption();
                option.setIsNeedAddress(true);
                option.setOpenGps(true);// 打开gps
                option.setCoorType("bd09ll");
                // 60 * 1000 * 60 evaluates to 3,600,000, the scan interval handed to the client.
                option.setScanSpan(60 * 1000 * 60);
                mLocClient.setLocOption(option);
                mLocClient.start();
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_map;
    }

    @Override
    protected void initView() {
        ntb.setTvLeftVisiable(false);
        // mBaiduMap is used by onEvent, the listener and onDestroy, so this assignment must come
        // before any of them.
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 普通地图 ,卫星地图和空白地图;根据需要选择地图类型
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        // 禁用所有手势
        mUiSettings.setAllGesturesEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);
        mUiSettings.setZoomGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setScrollGesturesEnabled(false);

        // The listener is registered here, before onEvent ever calls start, so the first fix
        // already reaches myListener.
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);

        // Registering last means a SwichMainMsg delivered right afterwards finds both the map and
        // the client ready.
        EventBus.getDefault().register(this);
    }

    private void toLocation() {


    }

    /**
     * 根据百度地图span改变视图span 改变地图的缩放级别
     */
    public void zoomToSpanSlMapView() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (isdestroy) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build()));// 地图状态设置为显示指定范围，就是包含所有标注点
            // zoomBy changes the zoom relative to the level just set by the bounds update, so the
            // two calls must stay in this order.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomBy(12));
        }
    }

    /**
     * 百度地图坐标监听事件
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || bmapView == null)
                return;
            // The latest fix is kept in fields; the reported radius serves as the accuracy.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            Log.e("TAG", "location.getAddrStr()=" + location.getAddrStr());
            // The marker data combines the radius, mCurrentDirection and the coordinates.
            // mCurrentDirection stays 0 because nothing in this class assigns it again. Setting
            // the data on mBaiduMap moves the my-location marker.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // On the first fix only, the map animates to the position at zoom 17 and the title is
            // set; later fixes just move the marker.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(17.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
                // A city equal to 南京市 gets the "authorized user in this area" title; any other
                // city, including a null one, gets "this area is not authorized".
                if ("南京市".equals(location.getCity())) {
                    ntb.setTitleText("授权用户在该地区使用");
                } else {
                    ntb.setTitleText("该地区未授权");
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the teardown, so any later call to zoomToSpanSlMapView leaves the
        // destroyed map alone.
        isdestroy = false;
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        // The listener returns early when bmapView is null, so a fix delivered after this point is
        // ignored.
        bmapView = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume to the map view so it follows the fragment lifecycle.
        bmapView.onResume();
    }

}
