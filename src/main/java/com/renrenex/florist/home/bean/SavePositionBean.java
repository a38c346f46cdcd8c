/*
 * Holds only a success flag under data; a missing flag reads false and a missing data object reads
 * null.
 */
package com.renrenex.florist.home.bean;

/**
 * 保存所选区域的结果
 */
public class SavePositionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }
}
