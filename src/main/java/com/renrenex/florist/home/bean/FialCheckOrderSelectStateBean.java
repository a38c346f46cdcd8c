/*
 * Holds recomputed amounts for one order: overall total amount and discount, plus the order's
 * freight rules, mode, product total, order totals and unpaid amount, all read-only.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 尾款核对订单切换优惠券后重新计算的金额
 */
public class FialCheckOrderSelectStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Unlike CheckOrderSelectStateBean, these fields sit flat in DataBean with no per-entry list,
     * and they match the fields FailPaymentCheckOrderBean offers setters for, so each can be
     * written onto that bean by the same name.
     */
    public static class DataBean {
        private double totalAmount;
        private double totalDiscount;
        private List<FreighRulestListBean> freighRulestList;
        private String mode;
        private double productTotal;
        private double orderTotalAmount;
        private double orderTotalDiscounts;
        private double notPaidAmount;

        public double getTotalAmount() {
            return totalAmount;
        }

        public double getTotalDiscount() {
            return totalDiscount;
        }

        public List<FreighRulestListBean> getFreighRulestList() {
            return freighRulestList;
        }

        public String getMode() {
            return mode;
        }

        public double getProductTotal() {
            return productTotal;
        }

        public double getOrderTotalAmount() {
            return orderTotalAmount;
        }

        public double getOrderTotalDiscounts() {
            return orderTotalDiscounts;
        }

        public double getNotPaidAmount() {
            return notPaidAmount;
        }
    }
}
