/*
 * Holds one banner page as a type code and the URL to load.
 */
package com.renrenex.florist.shoplist.bean;

/**
 * 商品详情轮播的一页：图片或视频的地址。
 */
public class BannerModel {
    private int urlType; // 0 图片
    private String bannerUrl;

    public int getUrlType() {
        return urlType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
