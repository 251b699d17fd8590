/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a location device not rebuilt: the
 * location is the one Android's LocationManager reports (the better last known fix of the GPS and
 * network providers, then updates at the scan span while started), and the address and city come
 * from Android's Geocoder for that position. Listeners are told on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    // 两个定位相差不到两分钟时取精度高的
    private static final long SAME_TIME_MS = 2 * 60 * 1000;

    private final LocationManager manager;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context.getApplicationContext(), Locale.SIMPLIFIED_CHINESE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        Location best = null;
        try {
            for (String provider : providers) {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || better(last, best))) {
                    best = last;
                }
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // 没有定位权限：没有位置
        }
        // With no location permission or no enabled provider, no listener is called in this stub,
        // while the Baidu SDK reports a failed attempt as a BDLocation carrying an error location
        // type.
        if (best != null) {
            deliver(best);
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    private static boolean better(Location a, Location b) {
        long dt = a.getTime() - b.getTime();
        if (Math.abs(dt) < SAME_TIME_MS) {
            return a.getAccuracy() < b.getAccuracy();
        }
        return dt > 0;
    }

    private void deliver(Location location) {
        if (option.scanSpan < 1000) {
            // 只定位一次
            manager.removeUpdates(updates);
        }
        // These are the coordinates Android reports, unconverted; the Baidu SDK returns them in
        // the coordinate type set on the option (such as bd09ll or gcj02), which this stub
        // ignores.
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        final float radius = location.getAccuracy();
        if (!option.needAddress || !Geocoder.isPresent()) {
            post(new BDLocation(latitude, longitude, radius, null, null));
            return;
        }
        // 反查地址可能要联网，不在主线程做
        new Thread() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> found = geocoder.getFromLocation(latitude, longitude, 1);
                    if (found != null && !found.isEmpty()) {
                        address = found.get(0);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // 查不到地址：只给位置
                }
                post(new BDLocation(latitude, longitude, radius, addressLine(address), city(address)));
            }
        }.start();
    }

    private static String addressLine(Address address) {
        if (address == null) {
            return null;
        }
        if (address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{address.getCountryName(), address.getAdminArea(), address.getLocality(),
                address.getSubLocality(), address.getThoroughfare(), address.getFeatureName()}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static String city(Address address) {
        if (address == null) {
            return null;
        }
        // 直辖市只有省一级
        return address.getLocality() != null ? address.getLocality() : address.getAdminArea();
    }

    private void post(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : listeners) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
