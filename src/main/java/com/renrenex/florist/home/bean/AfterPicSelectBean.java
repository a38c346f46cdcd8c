/*
 * Holds one picture slot of an after-sale upload: the locally chosen picture and its bitmap, plus
 * the url and id the server returns, and a flag saying whether that server result is present. The
 * fields are public, so callers can set them directly or through the setters, which add no checks.
 */
package com.renrenex.florist.home.bean;

import android.graphics.Bitmap;

/**
 * 售后想上传的位置的图片实体
 */
public class AfterPicSelectBean {
    public String locationPicUrl; //选择的图片
    public String netBackPicUrl; //服务器返回的图片url(图片显示)
    public String netBackPicId; //服务器返回的图片Id(图片浏览)
    public boolean isBack; //是否服务器返回
    public Bitmap locationPicUrlBitmap;

    public Bitmap getLocationPicUrlBitmap() {
        return locationPicUrlBitmap;
    }

    public void setLocationPicUrlBitmap(Bitmap locationPicUrlBitmap) {
        this.locationPicUrlBitmap = locationPicUrlBitmap;
    }

    public String getLocationPicUrl() {
        return locationPicUrl;
    }

    public void setLocationPicUrl(String locationPicUrl) {
        this.locationPicUrl = locationPicUrl;
    }

    public String getNetBackPicUrl() {
        return netBackPicUrl;
    }

    public void setNetBackPicUrl(String netBackPicUrl) {
        this.netBackPicUrl = netBackPicUrl;
    }

    public boolean isBack() {
        return isBack;
    }

    /**
     * The isBack field is written by setBack and read by isBack(); neither touches the url or id
     * fields.
     */
    public void setBack(boolean back) {
        isBack = back;
    }

    public String getNetBackPicId() {
        return netBackPicId;
    }

    public void setNetBackPicId(String netBackPicId) {
        this.netBackPicId = netBackPicId;
    }
}
