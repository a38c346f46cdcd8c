/*
 * Carries one delivery-date entry under a ChangeLevel1Bean: its shown title, type, activity id and
 * text, two delivery date strings, the products for that date, and whether it is the selected
 * date. Both date adapters in this package read the title and the selected flag, and they write
 * the flag through setSelect_level2.
 */
package com.renrenex.florist.shoplist.newversion;

import java.util.List;

public class ChangeLevel2Bean {

    private String title_level2; //发货日期
    private String type;
    private boolean isSelect_level2;//是否选中此日期
    private int activityId; //活动id
    private String text; // 活动描述

    /**
     * Reached through getProductList and setProductList rather than accessors named after the
     * field; the list reference is stored and returned as is.
     */
    private List<ProductListBean> shopListBeen;
    private String deliveryDate;
    private String deliveryDateTxt;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle_level2() {
        return title_level2;
    }

    public void setTitle_level2(String title_level2) {
        this.title_level2 = title_level2;
    }

    public List<ProductListBean> getProductList() {
        return shopListBeen;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.shopListBeen = productList;
    }

    /**
     * Drives row styling in both adapters: true gives the gold style and no click listener, false
     * gives the plain style and a listener.
     */
    public boolean isSelect_level2() {
        return isSelect_level2;
    }

    public void setSelect_level2(boolean select_level2) {
        isSelect_level2 = select_level2;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDateTxt(String deliveryDateTxt) {
        this.deliveryDateTxt = deliveryDateTxt;
    }

    public String getDeliveryDateTxt() {
        return deliveryDateTxt;
    }
}
