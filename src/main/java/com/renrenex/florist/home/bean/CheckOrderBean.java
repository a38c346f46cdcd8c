/*
 * Gson target for the order check screen, with its data holding totals, the address, the text
 * fields html and copy, and one ListBean per order group. The setters on totals, freight, mode,
 * delivery choice, coupon and the two check flags let the parsed tree be changed in place after
 * parsing. Nothing in these classes recomputes one value when another changes.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 核对订单
 */
public class CheckOrderBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String html;
        private String copy;
        /**
         * Top-level sums; their setters overwrite the parsed values, and they are not kept in step
         * with the per-group amounts below.
         */
        private double totalAmount;
        private double totalDiscount;
        /**
         * null when the reply has no address object, since Gson creates nested objects only for
         * keys present.
         */
        private AddressBean address;
        /**
         * null, not empty, when the key is missing.
         */
        private List<ListBean> list;

        public String getHtml() {
            return html;
        }

        public String getCopy() {
            return copy;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getTotalDiscount() {
            return totalDiscount;
        }

        public void setTotalDiscount(double totalDiscount) {
            this.totalDiscount = totalDiscount;
        }

        public AddressBean getAddress() {
            return address;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One order group. It is filled from the same mId and mLabel keys as a cart group, but
         * here the getters are getMId and getMLabel.
         */
        public static class ListBean {
            private int mId;
            private String mLabel;
            private String deliveryDate;
            private List<String> imageUrlList;
            /**
             * Each entry holds the identifying fields and count of one item, without names or
             * prices.
             */
            private List<ParameterListBean> parameterList;
            /**
             * productTotalCount is an int read from the reply; it has no setter, unlike
             * productTotal.
             */
            private int productTotalCount;
            /**
             * Money fields are doubles, so subtraction can leave tails: 100.0 - 99.9 gives
             * 0.09999999999999432; round to two decimals before showing or comparing.
             */
            private double productTotal;
            private double moneyOff;
            /**
             * The gift name and its count come as separate fields, a string and an int.
             */
            private String complimentary;
            private int complimentaryCount;
            private String memberDeals;
            /**
             * memberDealsFlag and floatMode are read-only flags from the reply; false when
             * missing.
             */
            private boolean memberDealsFlag;
            private boolean floatMode;
            /**
             * A list of Integer; missing from the reply it stays null, not empty.
             */
            private List<Integer> availableList;
            private double orderTotalAmount;
            private double orderTotalDiscounts;
            private double realityFreight;
            /**
             * Filled from the key freighRulestList exactly as spelled; the setter can replace the
             * whole list.
             */
            private List<FreighRulestListBean> freighRulestList;
            /**
             * freightType and mode are strings with setters; their values are taken as received
             * and not checked here.
             */
            private String freightType;
            private String mode;
            /**
             * An int with a setter; missing from the reply it starts at 0.
             */
            private int checkItemDelivery;
            /**
             * An int with a setter, separate from the chosen couponId; setting one does not change
             * the other.
             */
            private int couponCount;
            /**
             * 未选优惠券时为 "0", 价格为 "0.00", 与撤销优惠券时设的值相同
             */
            private String couponId = "0";
            /**
             * Kept as a string, so arithmetic needs a parse first; "0.00" parses to 0.0, so the
             * default adds nothing to a total.
             */
            private String couponPrice = "0.00";
            /**
             * Both flags start false. Gson builds this class through its no-argument constructor,
             * so the couponId and couponPrice defaults above stay whenever the reply leaves those
             * keys out.
             */
            private boolean checkCoupon;
            private boolean checkServiceRule;

            public int getMId() {
                return mId;
            }

            public String getMLabel() {
                return mLabel;
            }

            public String getDeliveryDate() {
                return deliveryDate;
            }

            public List<String> getImageUrlList() {
                return imageUrlList;
            }

            public List<ParameterListBean> getParameterList() {
                return parameterList;
            }

            public int getProductTotalCount() {
                return productTotalCount;
            }

            public double getProductTotal() {
                return productTotal;
            }

            public void setProductTotal(double productTotal) {
                this.productTotal = productTotal;
            }

            public double getMoneyOff() {
                return moneyOff;
            }

            public String getComplimentary() {
                return complimentary;
            }

            public int getComplimentaryCount() {
                return complimentaryCount;
            }

            public String getMemberDeals() {
                return memberDeals;
            }

            public boolean isMemberDealsFlag() {
                return memberDealsFlag;
            }

            public boolean isFloatMode() {
                return floatMode;
            }

            public List<Integer> getAvailableList() {
                return availableList;
            }

            public double getOrderTotalAmount() {
                return orderTotalAmount;
            }

            public void setOrderTotalAmount(double orderTotalAmount) {
                this.orderTotalAmount = orderTotalAmount;
            }

            public double getOrderTotalDiscounts() {
                return orderTotalDiscounts;
            }

            public void setOrderTotalDiscounts(double orderTotalDiscounts) {
                this.orderTotalDiscounts = orderTotalDiscounts;
            }

            public double getRealityFreight() {
                return realityFreight;
            }

            public void setRealityFreight(double realityFreight) {
                this.realityFreight = realityFreight;
            }

            public List<FreighRulestListBean> getFreighRulestList() {
                return freighRulestList;
            }

            public void setFreighRulestList(List<FreighRulestListBean> freighRulestList) {
                this.freighRulestList = freighRulestList;
            }

            public String getFreightType() {
                return freightType;
            }

            public void setFreightType(String freightType) {
                this.freightType = freightType;
            }

            public String getMode() {
                return mode;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            public int getCheckItemDelivery() {
                return checkItemDelivery;
            }

            public void setCheckItemDelivery(int checkItemDelivery) {
                this.checkItemDelivery = checkItemDelivery;
            }

            public int getCouponCount() {
                return couponCount;
            }

            public void setCouponCount(int couponCount) {
                this.couponCount = couponCount;
            }

            public String getCouponId() {
                return couponId;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public String getCouponPrice() {
                return couponPrice;
            }

            public void setCouponPrice(String couponPrice) {
                this.couponPrice = couponPrice;
            }

            public boolean isCheckCoupon() {
                return checkCoupon;
            }

            public void setCheckCoupon(boolean checkCoupon) {
                this.checkCoupon = checkCoupon;
            }

            public boolean isCheckServiceRule() {
                return checkServiceRule;
            }

            public void setCheckServiceRule(boolean checkServiceRule) {
                this.checkServiceRule = checkServiceRule;
            }

            /**
             * Checkout entry for one item: activity, product, type, price model and count.
             */
            public static class ParameterListBean {
                private int activityId;
                private int productId;
                private String productType;
                private String priceModel;
                private int count;

                public int getActivityId() {
                    return activityId;
                }

                public int getProductId() {
                    return productId;
                }

                public String getProductType() {
                    return productType;
                }

                public String getPriceModel() {
                    return priceModel;
                }

                public int getCount() {
                    return count;
                }
            }
        }

        /**
         * Name, phone and address text for the order.
         */
        public static class AddressBean {
            private String name;
            private String phone;
            private String address;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
