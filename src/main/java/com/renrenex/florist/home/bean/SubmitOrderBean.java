/*
 * Holds the amount to pay and a list of created order ids under data. Because the ids come as a
 * list, one submission can yield several of them, and no amount is split per order here.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 提交订单的结果
 */
public class SubmitOrderBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double needPayAmount;
        private List<OrderListBean> orderList;

        public double getNeedPayAmount() {
            return needPayAmount;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public static class OrderListBean {
            private int orderId;

            public int getOrderId() {
                return orderId;
            }
        }
    }
}
