package com.gartatro.winlangread.ui.mine;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.ui.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyLocationMapActivityTest.CityGeocoder.class)
public class MyLocationMapActivityTest {

    /** The device's geocoder: the city set here, wherever the device is. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        static String city;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.SIMPLIFIED_CHINESE);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    @Test
    public void theTitleSaysWhetherTheCityIsTheAuthorisedOne() {
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        app.tap("我的");

        CityGeocoder.city = "南京市";
        app.tap("我的位置");
        app.waitForActivity(MyLocationMapActivity.class, 2000);
        assertNotNull(app.waitFor("授权用户在该地区使用", 2000));
        app.tap("tv_back");

        CityGeocoder.city = "上海市";
        app.tap("我的位置");
        app.waitForActivity(MyLocationMapActivity.class, 2000);
        assertNotNull(app.waitFor("该地区未授权", 2000));
    }
}
