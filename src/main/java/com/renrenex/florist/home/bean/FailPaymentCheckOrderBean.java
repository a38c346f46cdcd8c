/*
 * Holds an order under check before paying what remains: DataBean carries the order id, overall
 * total amount and discount, an address and a list of ListBean entries. Each entry gives image
 * URLs, a parameter list, counts, discounts, earnest, retainage and paid and unpaid amounts,
 * freight rules, a mode and coupon choices. The fields with setters are exactly those
 * FialCheckOrderSelectStateBean.DataBean carries, plus the coupon and delivery choices, so a
 * recalculated result can be written onto this same instance by field name.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 尾款核对订单
 */
public class FailPaymentCheckOrderBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int orderId;
        private double totalAmount;
        private double totalDiscount;
        private AddressBean address;
        private List<ListBean> list;

        public int getOrderId() {
            return orderId;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        /**
         * Once set from outside, getTotalAmount returns the last value written rather than the one
         * first loaded.
         */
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
         * One order within the check; its amounts are independent doubles and nothing here derives
         * one from another, so notPaidAmount is not computed from orderTotalAmount minus
         * havePaidAmount.
         */
        public static class ListBean {
            private int mId;
            private String deliveryDate;
            /**
             * imageUrlList and parameterList are separate lists; nothing here keeps their sizes
             * equal or ties them to productTotalCount.
             */
            private List<String> imageUrlList;
            private List<ParameterListBean> parameterList;
            private int productTotalCount;
            private double productTotal;
            private double moneyOff;
            private String complimentary;
            /**
             * complimentary is text while complimentaryCount is an int defaulting to 0, so a gift
             * label can be present alongside a zero count.
             */
            private int complimentaryCount;
            private String memberDeals;
            /**
             * memberDealsFlag and memberDeals are independent, so the flag being true does not
             * ensure the text is non-null.
             */
            private boolean memberDealsFlag;
            private boolean floatMode;
            private boolean chooseDiscounts;
            /**
             * Holds boxed Integers: compare elements with equals or intValue, since == between two
             * Integer objects compares references.
             */
            private List<Integer> availableList;
            private double orderTotalAmount;
            private double orderTotalDiscounts;
            /**
             * earnest, retainage, havePaidAmount and notPaidAmount are kept as given; only
             * notPaidAmount has a setter, so it is the one payment figure that can change after
             * loading.
             */
            private double earnest;
            private double retainage;
            private double havePaidAmount;
            private double notPaidAmount;
            private List<FreighRulestListBean> freighRulestList;
            private String mode;
            /**
             * checkItemDelivery is an int that reads 0 when unset, so an unset value and a 0
             * choice look the same.
             */
            private int checkItemDelivery;
            private int couponCount;
            /**
             * couponId and couponPrice are Strings, unlike the double amounts, so arithmetic on
             * couponPrice needs parsing and must handle null or non-numeric text.
             */
            private String couponId;
            private String couponPrice;
            /**
             * checkCoupon and checkServiceRule default to false and change only through their
             * setters.
             */
            private boolean checkCoupon;
            private boolean checkServiceRule;

            public int getMId() {
                return mId;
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

            public boolean isChooseDiscounts() {
                return chooseDiscounts;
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

            public double getEarnest() {
                return earnest;
            }

            public double getRetainage() {
                return retainage;
            }

            public double getHavePaidAmount() {
                return havePaidAmount;
            }

            public double getNotPaidAmount() {
                return notPaidAmount;
            }

            public void setNotPaidAmount(double notPaidAmount) {
                this.notPaidAmount = notPaidAmount;
            }

            public List<FreighRulestListBean> getFreighRulestList() {
                return freighRulestList;
            }

            /**
             * Stores the passed list reference rather than a copy, so later changes to that list
             * show through this getter.
             */
            public void setFreighRulestList(List<FreighRulestListBean> freighRulestList) {
                this.freighRulestList = freighRulestList;
            }

            public String getMode() {
                return mode;
            }

            /**
             * mode is a free String; the setter does not check it against the entries of
             * freighRulestList.
             */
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

            /**
             * couponId and couponPrice have separate setters and nothing links them, so setting
             * one leaves the other as it was.
             */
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
             * 订单里的商品; 只作为整体交给点击回调, 不读其中字段
             */
            public static class ParameterListBean {
            }
        }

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
