/*
 * Read-only holder of withdrawal records under data, each with a state, time and amount, all kept
 * as strings.
 */
package com.renrenex.florist.shopmanager.myaccount.bean;

import java.util.List;

/**
 * Withdrawal records of the shop account.
 */
public class WithdrawRecordBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PresentRecord> presentRecord;

        public List<PresentRecord> getPresentRecord() {
            return presentRecord;
        }

        public static class PresentRecord {
            private String state;
            private String time;
            /**
             * Unlike the numeric amount in IncomeDetailBean, this one is a String, so it is shown
             * as received and needs parsing before any arithmetic.
             */
            private String amount;

            public String getState() {
                return state;
            }

            public String getTime() {
                return time;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
