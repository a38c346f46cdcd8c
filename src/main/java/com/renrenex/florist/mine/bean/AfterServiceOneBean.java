/*
 * Holds the first after-sales step's response: under data, a list of products, each with an id, a
 * name and three counts. The fields have getters only, except afterSalesCount.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 售后第一步：订单里可申请售后的商品
 */
public class AfterServiceOneBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean {
            private int productId;
            private String productName;
            private int count;
            private int realCount;
            private int afterSalesCount;

            public int getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public int getCount() {
                return count;
            }

            public int getRealCount() {
                return realCount;
            }

            public int getAfterSalesCount() {
                return afterSalesCount;
            }

            /**
             * The only field code can change after parsing; count and realCount keep the values
             * received.
             */
            public void setAfterSalesCount(int afterSalesCount) {
                this.afterSalesCount = afterSalesCount;
            }
        }
    }
}
