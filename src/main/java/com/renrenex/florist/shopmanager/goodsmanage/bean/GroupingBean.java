package com.renrenex.florist.shopmanager.goodsmanage.bean;

/**
 * One member of a group buying: avatar url, name and how many people are still missing.
 */
public class GroupingBean {
    private String url;
    private String name;
    private int num;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
