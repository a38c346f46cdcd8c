/*
 * Holds cashier data under data: a prompt flag with html text, the wallet balance, an alias, the
 * amount to pay, a hint and an order time, all read-only.
 */
package com.renrenex.florist.home.bean;

/**
 * 收银台订单信息和钱包余额
 */
public class GetCashierDeskBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean prompts;
        private String html;
        /**
         * balance and needPayAmount are independent doubles; nothing here checks that the balance
         * covers the amount.
         */
        private double balance;
        private String alias;
        private double needPayAmount;
        private String hint;
        private String orderTime;

        public boolean isPrompts() {
            return prompts;
        }

        public String getHtml() {
            return html;
        }

        public double getBalance() {
            return balance;
        }

        public String getAlias() {
            return alias;
        }

        public double getNeedPayAmount() {
            return needPayAmount;
        }

        public String getHint() {
            return hint;
        }

        public String getOrderTime() {
            return orderTime;
        }
    }
}
