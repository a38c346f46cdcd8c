/*
 * Read-only holder of one order list reply. data pairs per-state order counts with a list of
 * orders. Each order carries an id, type, state, receiver, item count, amounts, allowed operations
 * and item images. Both parts arrive in the same data object.
 */
package com.renrenex.florist.shopmanager.ordermanage.bean;

import java.util.List;

/**
 * The shop's orders of a state, with the count of orders in each state.
 */
public class ShopOrderListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private StateCountBean stateCount;
        private List<OrderListBean> orderList;

        public StateCountBean getStateCount() {
            return stateCount;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        /**
         * Four counters, one per state. They are primitive ints, so a missing count reads 0.
         */
        public static class StateCountBean {
            private int waitPay;
            private int waitDelivery;
            private int waitReceived;
            private int cancelled;

            public int getWaitPay() {
                return waitPay;
            }

            public int getWaitDelivery() {
                return waitDelivery;
            }

            public int getWaitReceived() {
                return waitReceived;
            }

            public int getCancelled() {
                return cancelled;
            }
        }

        public static class OrderListBean {
            private int id;
            private String type;
            private String state;
            private String receiverName;
            private int orderCount;
            /**
             * Boxed amounts that are null when absent, as in ShopOrderDetailBean.
             */
            private Double totalPrice;
            private Double freight;
            /**
             * Operation names as plain strings; the values are not checked here, and the list is
             * null when absent.
             */
            private List<String> operateStateList;
            private List<ItemsBean> items;

            public int getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getState() {
                return state;
            }

            public String getReceiverName() {
                return receiverName;
            }

            public int getOrderCount() {
                return orderCount;
            }

            public Double getTotalPrice() {
                return totalPrice;
            }

            public Double getFreight() {
                return freight;
            }

            public List<String> getOperateStateList() {
                return operateStateList;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            /**
             * Items here carry only an image url; names, prices and counts are only in
             * ShopOrderDetailBean's items.
             */
            public static class ItemsBean {
                private String imageUrl;

                public String getImageUrl() {
                    return imageUrl;
                }
            }
        }
    }
}
