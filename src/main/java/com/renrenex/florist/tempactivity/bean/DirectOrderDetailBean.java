/*
 * Read-only holder of one order's detail, nested under data: state, payment state, times, prices,
 * transport type and products, with the products reusing the shared ProductListBean.
 */
package com.renrenex.florist.tempactivity.bean;

import java.util.List;

/**
 * Detail of one direct order.
 */
public class DirectOrderDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String state;
        /**
         * Order state and payment state are separate strings, so each must be read on its own.
         */
        private String payState;
        private String createDateTime;
        private String packExpected;
        private double goodsPrice;
        /**
         * Goods price and total price are doubles while freight is a String, so freight has to be
         * parsed before any sum with them.
         */
        private double totalPrice;
        private String freight;
        /**
         * A single transport type as text, whereas the cart check carries a list of them.
         */
        private String typeOfTraffic;
        private List<ProductListBean> productList;

        public String getState() {
            return state;
        }

        public String getPayState() {
            return payState;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public String getPackExpected() {
            return packExpected;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getFreight() {
            return freight;
        }

        public String getTypeOfTraffic() {
            return typeOfTraffic;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }
    }
}
