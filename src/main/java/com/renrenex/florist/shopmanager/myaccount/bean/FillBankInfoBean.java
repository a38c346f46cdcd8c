/*
 * Read-only holder of a message and data with the bank name and card type for a card number. Both
 * are plain strings that are null when absent.
 */
package com.renrenex.florist.shopmanager.myaccount.bean;

/**
 * Bank and card type found for a card number.
 */
public class FillBankInfoBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bankName;
        private String cardType;

        public String getBankName() {
            return bankName;
        }

        public String getCardType() {
            return cardType;
        }
    }
}
