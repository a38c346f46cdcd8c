/*
 * Holds one coupon entry directly, with no data wrapper: a title, an amount, a validity length in
 * days and a count, all read-only.
 */
package com.renrenex.florist.home.bean;

/**
 * 会员升级赠送的优惠券
 */
public class CouponListBean {
    private String couponTitle;
    private double amount;
    private int indateDays;
    private int count;

    public String getCouponTitle() {
        return couponTitle;
    }

    public double getAmount() {
        return amount;
    }

    public int getIndateDays() {
        return indateDays;
    }

    public int getCount() {
        return count;
    }
}
