/*
 * Read-only holder of the receiver's contact details and of a payment account, nested under data,
 * with every value kept as a string.
 */
package com.renrenex.florist.tempactivity.bean;

/**
 * Receiver of a direct order and the account to pay it into (title, three lines and the card number).
 */
public class GetBankInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String receiverName;
        private String receiverPhone;
        private String receiverAddress;
        /**
         * The title and the lines one, two and three are plain text with no structure given here,
         * so how they are ordered on screen is up to the caller.
         */
        private String title;
        private String one;
        private String two;
        private String three;
        /**
         * The account number as text, and FormatUtils.hideCardNo can reduce such a string to its
         * last four digits.
         */
        private String number;

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public String getTitle() {
            return title;
        }

        public String getOne() {
            return one;
        }

        public String getTwo() {
            return two;
        }

        public String getThree() {
            return three;
        }

        public String getNumber() {
            return number;
        }
    }
}
