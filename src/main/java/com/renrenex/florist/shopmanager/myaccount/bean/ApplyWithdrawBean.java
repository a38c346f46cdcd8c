/*
 * Read-only holder of an answer with a message and data: balance, rate, bank name, and whether a
 * card is bound.
 */
package com.renrenex.florist.shopmanager.myaccount.bean;

/**
 * The shop account: balance, withdrawal rate and the bound bank card.
 */
public class ApplyWithdrawBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Boxed Doubles, so balance and rate are null when absent instead of 0.0.
         */
        private Double balance;
        private Double rate;
        private String bankName;
        /**
         * Boxed Boolean, so it can be null as well as true or false; unboxing it without a check
         * throws NullPointerException.
         */
        private Boolean bindCard;

        public Double getBalance() {
            return balance;
        }

        public Double getRate() {
            return rate;
        }

        public String getBankName() {
            return bankName;
        }

        public Boolean getBindCard() {
            return bindCard;
        }
    }
}
