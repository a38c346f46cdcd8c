/*
 * Carries recomputed order amounts: DataBean holds the overall total amount and discount plus a
 * list of ListBean entries, each with its own freight rule list, freight, totals and product
 * total. Nothing in these classes assigns a field, so an absent value reads as null or 0.0.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 核对订单切换优惠券、配送方式后重新计算的金额
 */
public class CheckOrderSelectStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double totalAmount;
        private double totalDiscount;
        private List<ListBean> list;

        public double getTotalAmount() {
            return totalAmount;
        }

        public double getTotalDiscount() {
            return totalDiscount;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Entry totals sit beside DataBean's overall totals; no code here sums the entries, so any
         * agreement between them comes from the supplied data.
         */
        public static class ListBean {
            private List<FreighRulestListBean> freighRulestList;
            private double realityFreight;
            private double orderTotalAmount;
            private double orderTotalDiscounts;
            private double productTotal;

            public List<FreighRulestListBean> getFreighRulestList() {
                return freighRulestList;
            }

            public double getRealityFreight() {
                return realityFreight;
            }

            public double getOrderTotalAmount() {
                return orderTotalAmount;
            }

            public double getOrderTotalDiscounts() {
                return orderTotalDiscounts;
            }

            public double getProductTotal() {
                return productTotal;
            }
        }
    }
}
