/*
 * Models one page of the order list. data holds orderList, and each entry holds ids, status and
 * display strings, an amount and a count, image URLs and five boolean flags. Apart from
 * orderState, every field is read-only once it is filled.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 我的订单列表
 */
public class MineOrderListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrderListBean> orderList;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public static class OrderListBean {
            private int orderId;
            /**
             * Read through getMLabel, and like the other strings it is null when it is not filled.
             */
            private String mLabel;
            private String orderType;
            private String orderState;
            private String needPayState;
            private String deliveryDate;
            private String typeOfTraffic;
            private String mergerTitle;
            /**
             * amount is a double and count an int, stored separately and not checked against each
             * other.
             */
            private double amount;
            private int count;
            /**
             * All five flags default to false, so an entry whose flags were not filled reads false
             * for every one of them.
             */
            private boolean evaluate;
            private boolean canBuyAgain;
            private boolean canPay;
            private boolean canCancel;
            private boolean chooseDiscounts;
            /**
             * Returned as it is, and it may be null or empty.
             */
            private List<String> imageUrlList;

            public int getOrderId() {
                return orderId;
            }

            public String getMLabel() {
                return mLabel;
            }

            public String getOrderType() {
                return orderType;
            }

            public String getOrderState() {
                return orderState;
            }

            /**
             * The only setter in the entry, so the state string can change in place while flags
             * such as canPay and canCancel keep their received values. Code that changes the state
             * has to keep those flags in mind.
             */
            public void setOrderState(String orderState) {
                this.orderState = orderState;
            }

            public String getNeedPayState() {
                return needPayState;
            }

            public String getDeliveryDate() {
                return deliveryDate;
            }

            public String getTypeOfTraffic() {
                return typeOfTraffic;
            }

            public String getMergerTitle() {
                return mergerTitle;
            }

            public double getAmount() {
                return amount;
            }

            public int getCount() {
                return count;
            }

            public boolean isEvaluate() {
                return evaluate;
            }

            public boolean isCanBuyAgain() {
                return canBuyAgain;
            }

            public boolean isCanPay() {
                return canPay;
            }

            public boolean isCanCancel() {
                return canCancel;
            }

            public boolean isChooseDiscounts() {
                return chooseDiscounts;
            }

            public List<String> getImageUrlList() {
                return imageUrlList;
            }
        }
    }
}
