/*
 * Gson target for the cashier reply, each field filled from the JSON key of the same name.
 */
package com.renrenex.florist.home.bean;

/**
 * 收银台支付参数(支付宝订单串、微信预支付信息、钱包是否已付)
 */
public class CashierDeskBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Read through getEmoneyPay, a get-style getter for a boolean; false when the key is
         * missing.
         */
        private boolean emoneyPay;
        private String result;
        private String appId;
        private String body;
        private String nonceStr;
        private String partnerid;
        private String paySign;
        private String prepayId;
        /**
         * Every payment field is a String, timeStamp included, so values are passed on exactly as
         * received, with no parsing here.
         */
        private String timeStamp;
        /**
         * Filled from the key packageValue by field name.
         */
        private String packageValue;

        public boolean getEmoneyPay() {
            return emoneyPay;
        }

        public String getResult() {
            return result;
        }

        public String getAppId() {
            return appId;
        }

        public String getBody() {
            return body;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPaySign() {
            return paySign;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackageValue() {
            return packageValue;
        }
    }
}
