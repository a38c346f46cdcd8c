/*
 * Models the evaluation-centre response in three nested levels. data holds evaluatedList, and each
 * of its entries is one order with orderId, businessName, a repurchase flag and productList. Each
 * product carries display strings plus a price and a count, and every class exposes only getters.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 评价中心：待评价与已评价的订单
 */
public class EvaluateCenterBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * getEvaluatedList returns this list as it is, so a caller going through
         * getData().getEvaluatedList() must check both steps for null.
         */
        private List<EvaluatedListBean> evaluatedList;

        public List<EvaluatedListBean> getEvaluatedList() {
            return evaluatedList;
        }

        public static class EvaluatedListBean {
            private int orderId;
            private String businessName;
            /**
             * Read through isRepurchase, the boolean getter form, and false whenever it was not
             * filled.
             */
            private boolean repurchase;
            private List<ProductListBean> productList;

            public int getOrderId() {
                return orderId;
            }

            public String getBusinessName() {
                return businessName;
            }

            public boolean isRepurchase() {
                return repurchase;
            }

            public List<ProductListBean> getProductList() {
                return productList;
            }

            public static class ProductListBean {
                private int productId;
                private String productName;
                private String image;
                private String level;
                private String color;
                private String unit;
                /**
                 * price is a double and count an int, and a line total such as 2.5 × 4 = 10.0 is
                 * left to the caller. That total is a double, so it may need rounding before it is
                 * displayed.
                 */
                private double price;
                private int count;

                public int getProductId() {
                    return productId;
                }

                public String getProductName() {
                    return productName;
                }

                public String getImage() {
                    return image;
                }

                public String getLevel() {
                    return level;
                }

                public String getColor() {
                    return color;
                }

                public String getUnit() {
                    return unit;
                }

                public double getPrice() {
                    return price;
                }

                public int getCount() {
                    return count;
                }
            }
        }
    }
}
