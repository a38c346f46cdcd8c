/*
 * Read-only holder of a list of account records under data, each with a type, time, amount and
 * direction.
 */
package com.renrenex.florist.shopmanager.myaccount.bean;

import java.util.List;

/**
 * Income and expense records of the shop account; direction is ADD or REDUCE.
 */
public class IncomeDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BalanceOfPayments> balanceOfPayments;

        public List<BalanceOfPayments> getBalanceOfPayments() {
            return balanceOfPayments;
        }

        public static class BalanceOfPayments {
            private String type;
            private String time;
            /**
             * Boxed Double, so a record without an amount yields null instead of 0.
             */
            private Double amount;
            /**
             * Plain text, not an enum, so any value other than ADD or REDUCE passes through
             * unchanged and the caller must handle it.
             */
            private String direction;

            public String getType() {
                return type;
            }

            public String getTime() {
                return time;
            }

            public Double getAmount() {
                return amount;
            }

            public String getDirection() {
                return direction;
            }
        }
    }
}
