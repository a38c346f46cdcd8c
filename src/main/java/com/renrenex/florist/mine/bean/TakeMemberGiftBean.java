/*
 * Holds the coupons granted by claiming a gift, each with a title, a double amount, an int
 * indateDays and an int count.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 领取会员任务礼包得到的优惠券
 */
public class TakeMemberGiftBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CouponListBean> couponList;

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        /**
         * Declared here as its own nested class, so inside this file CouponListBean means this
         * type, not the home.bean.CouponListBean used by MemberBean, and the two cannot be
         * swapped.
         */
        public static class CouponListBean {
            private String title;
            private double amount;
            private int indateDays;
            private int count;

            public String getTitle() {
                return title;
            }

            public double getAmount() {
                return amount;
            }

            public int getIndateDays() {
                return indateDays;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
