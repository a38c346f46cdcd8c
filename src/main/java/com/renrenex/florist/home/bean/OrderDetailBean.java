/*
 * Read-only holder for one order under data: receiver and delivery details, payment amounts, state
 * strings, boolean flags and a list of line items. Fields are filled from outside and never here,
 * so a missing number reads 0.0 and a missing flag reads false, with no way to tell them from real
 * zeros or false. Amounts are doubles and no total is computed or checked here. Any sum a caller
 * makes inherits binary rounding: 0.1 + 0.2 gives 0.30000000000000004, so round before display or
 * comparison.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String alias;
        /**
         * createDateTime, deliveryDate, paymentTime and time are kept as received strings; nothing
         * here parses them or checks their format.
         */
        private String createDateTime;
        private String deliveryDate;
        private double discount;
        private String driverName;
        private String driverPhone;
        private double earnest;
        private String expressNumber;
        private double fixedModelAmount;
        private double freight;
        private String freightType;
        private int giftCount;
        private String giftName;
        /**
         * The amount fields are independent values. Nothing here ensures that havePaidAmount plus
         * notPaidAmount equals any total, or that needPay matches the others.
         */
        private double havePaidAmount;
        private String memberDeals;
        private String mergerTitle;
        private double needPay;
        private double notPaidAmount;
        private String notice;
        /**
         * Same type as the nested OrderItemListBean below, since the qualified name changes
         * nothing. Null rather than empty when the payload has no items.
         */
        private List<OrderDetailBean.DataBean.OrderItemListBean> orderItemList;
        /**
         * The order's state is a String here, while each item's state is an int, so the two cannot
         * be compared directly.
         */
        private String orderState;
        private double orderTotalPirce;
        private String orderType;
        private String paymentTime;
        private String receiverAddress;
        private String receiverName;
        private String receiverPhone;
        private double retainage;
        private String time;
        private double totalPrice;
        private String typeOfTraffic;
        /**
         * Each of these flags defaults to false, and nothing here makes any of them depend on
         * orderState or on each other.
         */
        private boolean afterSale;
        private boolean canBuyAgain;
        private boolean chooseDiscounts;
        private boolean evaluate;
        private boolean floatMode;
        private boolean memberDealsFlag;
        private boolean saleJudge;

        public String getAlias() {
            return alias;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public double getDiscount() {
            return discount;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public double getEarnest() {
            return earnest;
        }

        public String getExpressNumber() {
            return expressNumber;
        }

        public double getFixedModelAmount() {
            return fixedModelAmount;
        }

        public double getFreight() {
            return freight;
        }

        public String getFreightType() {
            return freightType;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public String getGiftName() {
            return giftName;
        }

        public double getHavePaidAmount() {
            return havePaidAmount;
        }

        public String getMemberDeals() {
            return memberDeals;
        }

        public String getMergerTitle() {
            return mergerTitle;
        }

        public double getNeedPay() {
            return needPay;
        }

        public double getNotPaidAmount() {
            return notPaidAmount;
        }

        public String getNotice() {
            return notice;
        }

        /**
         * Returns the stored list itself, so a change a caller makes to it is seen by every other
         * holder of this bean.
         */
        public List<OrderDetailBean.DataBean.OrderItemListBean> getOrderItemList() {
            return orderItemList;
        }

        public String getOrderState() {
            return orderState;
        }

        public double getOrderTotalPirce() {
            return orderTotalPirce;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public double getRetainage() {
            return retainage;
        }

        public String getTime() {
            return time;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getTypeOfTraffic() {
            return typeOfTraffic;
        }

        public boolean isAfterSale() {
            return afterSale;
        }

        public boolean isCanBuyAgain() {
            return canBuyAgain;
        }

        public boolean isChooseDiscounts() {
            return chooseDiscounts;
        }

        public boolean isEvaluate() {
            return evaluate;
        }

        public boolean isFloatMode() {
            return floatMode;
        }

        public boolean isMemberDealsFlag() {
            return memberDealsFlag;
        }

        public boolean isSaleJudge() {
            return saleJudge;
        }

        /**
         * One line of the order. Per-unit amounts are stored, not line totals, so a caller that
         * multiplies by count gets double rounding: 0.1 * 3 is 0.30000000000000004.
         */
        public static class OrderItemListBean {
            private int productId;
            private String productNmae;
            private String imageUrl;
            /**
             * A free string; nothing here uses it to choose between unitPrice and the earnest and
             * retainage pair.
             */
            private String priceModel;
            private double unitPrice;
            private double unitEarnest;
            private double unitRetainage;
            /**
             * attribute, value and unit are three plain strings, and no combined form is built
             * here.
             */
            private String attribute;
            private String value;
            private String unit;
            /**
             * count and state read 0 when absent, so a zero count cannot be told from a missing
             * one.
             */
            private int count;
            private int state;
            private String title;

            public int getProductId() {
                return productId;
            }

            public String getProductNmae() {
                return productNmae;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getPriceModel() {
                return priceModel;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public double getUnitEarnest() {
                return unitEarnest;
            }

            public double getUnitRetainage() {
                return unitRetainage;
            }

            public String getAttribute() {
                return attribute;
            }

            public String getValue() {
                return value;
            }

            public String getUnit() {
                return unit;
            }

            public int getCount() {
                return count;
            }

            public int getState() {
                return state;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
