/*
 * Lists wallet top-up tiers, each with an int amount and member and discount strings, reached
 * through getData().getList().
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 钱包预存档位
 */
public class MemberCharge {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * An int, so it holds whole numbers only, unlike the double money fields elsewhere in
             * this package. discount stays a string and is not combined with amount here.
             */
            private int amount;
            private String member;
            private String discount;

            public int getAmount() {
                return amount;
            }

            public String getMember() {
                return member;
            }

            public String getDiscount() {
                return discount;
            }
        }
    }
}
