/*
 * Returns the saved shop's floristId as a long under data, which is 0 when it is not filled.
 */
package com.renrenex.florist.mine.bean;

/**
 * 保存花店信息的结果
 */
public class SaveMyShopBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long floristId;

        public long getFloristId() {
            return floristId;
        }
    }
}
