/*
 * Holds a single title, readable and settable, null until set.
 */
package com.renrenex.florist.shoplist.bean;

/**
 * 加购弹框里横向列表的一项（配送日期）。
 */
public class PopHorizontalBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
