/*
 * Holds one first-level entry of a horizontal popup list: a display name, its ChangeLevel2Bean
 * children and whether this entry is selected, all read and written through plain getters and
 * setters.
 */
package com.renrenex.florist.shoplist.newversion;

import java.util.List;

public class PopHorizontalListBean {
    private String name;
    public List<ChangeLevel2Bean> dateList;
    private boolean select;//第一级是否选中

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChangeLevel2Bean> getDateList() {
        return dateList;
    }

    public void setDateList(List<ChangeLevel2Bean> dateList) {
        this.dateList = dateList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
