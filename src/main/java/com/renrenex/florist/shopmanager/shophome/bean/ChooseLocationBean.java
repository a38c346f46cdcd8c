/*
 * Mutable holder of one found place: address and location text with latitude and longitude. Each
 * field has a getter and a setter, so a caller builds entries from search results.
 */
package com.renrenex.florist.shopmanager.shophome.bean;

/**
 * One place found by the location search.
 */
public class ChooseLocationBean {
    private String address;
    private String location;
    /**
     * Primitive doubles, so unset coordinates read 0.0, which is still a valid coordinate and
     * can't be told apart from a real one.
     */
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
