/*
 * One product row shared by the cart check and order detail beans. Its fixed values stay as
 * received, and count and check are the only two that can be changed afterwards.
 */
package com.renrenex.florist.tempactivity.bean;

/**
 * One product of the direct-order cart or of a direct order; check marks it picked in the cart.
 */
public class ProductListBean {
    private int productId;
    private String productName;
    private String color;
    private String unit;
    private String url;
    private double price;
    private int count;
    private boolean check;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getColor() {
        return color;
    }

    public String getUnit() {
        return unit;
    }

    public String getUrl() {
        return url;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    /**
     * Stores the count as given, with no lower bound or stock limit checked here.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * A product starts unpicked (false) unless the answer or this setter marks it.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
