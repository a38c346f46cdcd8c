/*
 * Wraps a top-level list of followed shops, each with an int mId, a url, a label and an int focus.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 关注的店铺
 */
public class FocusShopBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int mId;
        private String url;
        private String label;
        private int focus;

        /**
         * The getter for field mId is named getMId, and the int is 0 when it is not filled.
         */
        public int getMId() {
            return mId;
        }

        public String getUrl() {
            return url;
        }

        public String getLabel() {
            return label;
        }

        public int getFocus() {
            return focus;
        }
    }
}
