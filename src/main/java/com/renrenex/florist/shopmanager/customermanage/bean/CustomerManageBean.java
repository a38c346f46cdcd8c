/*
 * Plain data holder for one customer row, with a getter and a setter for each field. Unset numbers
 * read 0 and unset strings null.
 */
package com.renrenex.florist.shopmanager.customermanage.bean;

/**
 * One customer of the shop: avatar url, name, phone, total spent and order count.
 */
public class CustomerManageBean {
    private String url;
    private String name;
    private String phone;
    /**
     * A double, so sums can carry binary rounding (0.1 + 0.2 gives 0.30000000000000004); format
     * the value before display.
     */
    private double money;
    /**
     * An int order count, starting at 0 until set.
     */
    private int order;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
