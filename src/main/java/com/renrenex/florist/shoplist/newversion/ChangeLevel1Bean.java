/*
 * Holds one top-level group for the shop list: a title, a selected flag, a price caption and the
 * ChangeLevel2Bean entries under it. Every member is a plain get/set pair with no checks, so null
 * values are stored as given.
 */
package com.renrenex.florist.shoplist.newversion;

import java.util.List;

public class ChangeLevel1Bean {
    private String title_level1;
    private boolean isSelect_level1;

    private List<ChangeLevel2Bean> level2List; //日期列表
    private String titlePrice;

    public String getTitle_level1() {
        return title_level1;
    }

    public void setTitle_level1(String title_level1) {
        this.title_level1 = title_level1;
    }

    public boolean isSelect_level1() {
        return isSelect_level1;
    }

    public void setSelect_level1(boolean select_level1) {
        isSelect_level1 = select_level1;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this bean.
     */
    public List<ChangeLevel2Bean> getLevel2List() {
        return level2List;
    }

    public void setLevel2List(List<ChangeLevel2Bean> level2List) {
        this.level2List = level2List;
    }

    public void setTitlePrice(String titlePrice) {
        this.titlePrice = titlePrice;
    }

    public String getTitlePrice() {
        return titlePrice;
    }
}
