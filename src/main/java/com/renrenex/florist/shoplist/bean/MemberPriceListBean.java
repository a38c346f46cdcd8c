/*
 * Holds the price range for one member level: member as an int code, memberName for display, and
 * min and max prices as doubles.
 */
package com.renrenex.florist.shoplist.bean;

/**
 * 某一会员等级的价格区间。
 */
public class MemberPriceListBean {
    private int member;
    private String memberName;
    private double minPrice;
    private double maxPrice;

    public int getMember() {
        return member;
    }

    public String getMemberName() {
        return memberName;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }
}
