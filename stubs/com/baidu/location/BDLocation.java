// Stand-in for Baidu location's com.baidu.location.BDLocation: one fix as the stand-in LocationClient
// makes it (a network fix, type 161).
package com.baidu.location;

import java.util.List;

public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    int locType;
    String province;
    String city;
    String district;
    String addrStr;
    List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean hasRadius() {
        return radius > 0;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
