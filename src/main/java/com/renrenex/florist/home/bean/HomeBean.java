/*
 * Holds one home item as three read-only strings: text, URL and a price kept as text.
 */
package com.renrenex.florist.home.bean;

/**
 * 首页商品项(图片、名称、价格)
 */
public class HomeBean {
    private String txt;
    private String url;
    private String price;

    public String getTxt() {
        return txt;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }
}
