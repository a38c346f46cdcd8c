/*
 * Holds the result of adding to the cart: a flag, a count and cart totals, read through getters
 * only.
 */
package com.renrenex.florist.shoplist.bean;

/**
 * 加入购物车的结果。
 */
public class AddShoppingCartBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalCount; // 购物车商品总数
        private boolean whether;
        private int count;
        /**
         * A double, so sums may carry binary rounding, as 0.1 + 0.2 gives 0.30000000000000004;
         * format before display.
         */
        private double totalPrice;

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isWhether() {
            return whether;
        }

        public int getCount() {
            return count;
        }

        public double getTotalPrice() {
            return totalPrice;
        }
    }
}
