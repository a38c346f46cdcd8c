package com.renrenex.florist.shopmanager.myaccount.bean;

/**
 * The bank card bound to the shop account; exsit tells whether one may be added.
 */
public class BankCardBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean exsit;
        private String bankName;
        private String bankCard;
        private String username;

        public boolean getExsit() {
            return exsit;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getUsername() {
            return username;
        }
    }
}
