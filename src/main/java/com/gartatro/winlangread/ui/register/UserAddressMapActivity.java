/*
 * Finds the device's city with the Baidu location client and shows the position on a Baidu map. On
 * confirm it posts the city as a RegCityMsg for the registration form. initView sets up the map,
 * registers the location callback and starts one location request. The callback centres the map
 * and fills city, which the confirm button requires. onDestroy stops the client and then releases
 * the map view.
 */
package com.gartatro.winlangread.ui.register;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.bean.msg.RegCityMsg;
import com.gartatro.winlangread.view.NormalTitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市：定位到所在的城市，确定后交回注册页面
 */
public class UserAddressMapActivity extends BaseActivity {

    UserAddressMapActivity context;
    NormalTitleBar ntb;
    MapView bmapView;
    TextView tvCity;
    BaiduMap mBaiduMap;
    // 定位相关
    LocationClient mLocClient;
    // 定位到的城市
    String city = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, UserAddressMapActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_user_address_map;
    }

    @Override
    public void initView() {
        context = this;
        ntb = findViewById(R.id.ntb);
        bmapView = findViewById(R.id.bmapView);
        tvCity = findViewById(R.id.tv_city);
        ntb.setTitleText("选择城市");
        ntb.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(city)) {
                    showToast("还没有定位到所在城市");
                    return;
                }
                // This is posted as a normal event, so only a screen registered at this moment
                // receives it.
                EventBus.getDefault().post(new RegCityMsg(city, true));
                finish();
            }
        });

        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // map view 销毁后不再处理
                if (location == null || bmapView == null) {
                    return;
                }
                // Places the location marker using the reported radius as its accuracy, then
                // animates the camera to that point at zoom 12.
                mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(12.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                if (TextUtils.isEmpty(location.getCity())) {
                    tvCity.setText("未能定位到所在城市");
                } else {
                    city = location.getCity();
                    tvCity.setText("所在城市：" + city);
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        // Requests address details, which the city lookup in the callback relies on.
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0); // 只定位一次
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle and has to be resumed along with it.
        bmapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is stopped before the map is destroyed. bmapView is set to null afterwards so
        // that a location arriving late is dropped by the check in the callback.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        bmapView = null;
    }
}
