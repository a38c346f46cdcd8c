/*
 * Holds a list of category entries under data, each with an id, a name and a selection flag.
 * Callers may flip the flag through setEnable, while the id and name stay read-only.
 */
package com.renrenex.florist.shopmanager.goodsmanage.bean;

import java.util.List;

/**
 * The shop's goods categories; enable marks a category picked in the multi-choice list.
 */
public class CategaryBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int categoryId;
        private String categoryName;
        /**
         * Primitive boolean, so it reads false until it is set to true.
         */
        private boolean enable;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
