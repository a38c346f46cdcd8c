// Stand-in for Baidu location's com.baidu.location.LocationClient (the device's location service).
// start() delivers one fix, on the main thread, to every registered listener; stop() cancels a fix not yet
// delivered. Where the device is comes from system properties, so a run can choose it:
// florist.location.latitude, .longitude, .province, .city, .district, .address and .pois (names, comma separated).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = currentLocation();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }

    private BDLocation currentLocation() {
        BDLocation l = new BDLocation();
        l.locType = 161;
        l.radius = 40f;
        l.latitude = Double.parseDouble(System.getProperty("florist.location.latitude", "39.915"));
        l.longitude = Double.parseDouble(System.getProperty("florist.location.longitude", "116.404"));
        l.poiList = new ArrayList<>();
        if (option.needAddress) {
            l.province = System.getProperty("florist.location.province", "北京市");
            l.city = System.getProperty("florist.location.city", "北京市");
            l.district = System.getProperty("florist.location.district", "东城区");
            l.addrStr = System.getProperty("florist.location.address", l.province + l.city + l.district);
        }
        if (option.needPoiList) {
            String pois = System.getProperty("florist.location.pois", "");
            int i = 0;
            for (String name : pois.split(",")) {
                if (!name.trim().isEmpty()) l.poiList.add(new Poi(String.valueOf(++i), name.trim(), 1.0));
            }
        }
        return l;
    }
}
