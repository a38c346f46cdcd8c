/*
 * Carries the reply to a follow or unfollow request: code and msg as strings, and under data the
 * new state and the updated follower count.
 */
package com.renrenex.florist.shoplist.bean;

/**
 * 关注/取消关注店铺的结果。
 */
public class ShopFocusBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int state; // 1 已关注
        private int focusCount;

        public int getState() {
            return state;
        }

        public int getFocusCount() {
            return focusCount;
        }
    }
}
