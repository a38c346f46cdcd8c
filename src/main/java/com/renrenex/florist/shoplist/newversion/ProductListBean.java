/*
 * Describes one product option that can be added to the cart: productId, productName, attr, unit,
 * a double price, available as an int, mode, priceLabel and activityId. productNotify and count
 * are the two fields with setters, so the screen changes them while the rest stay read-only.
 */
package com.renrenex.florist.shoplist.newversion;

/**
 * 一个可加购的商品规格；count 是弹框里选的数量。
 */
public class ProductListBean {
    private String productId;
    private String productName;
    private String attr;
    private String unit;
    /**
     * A double, unlike the string prices elsewhere, so totals can be computed directly; they still
     * need formatting for display.
     */
    private double price;
    private int available;
    private String mode;
    private String priceLabel;
    private int activityId;
    private boolean productNotify;
    /**
     * Starts at 0 for each new object, so a selection begins empty until setCount is called.
     */
    private int count;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getAttr() {
        return attr;
    }

    public String getUnit() {
        return unit;
    }

    public double getPrice() {
        return price;
    }

    public int getAvailable() {
        return available;
    }

    public String getMode() {
        return mode;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public int getActivityId() {
        return activityId;
    }

    public boolean isProductNotify() {
        return productNotify;
    }

    public void setProductNotify(boolean productNotify) {
        this.productNotify = productNotify;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
