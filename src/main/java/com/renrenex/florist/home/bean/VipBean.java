/*
 * Holds an int member value and a list of entries under data. Each entry carries four float
 * fields, two double amounts, two string fields, a flag and a list of strings.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 会员等级页, list 按等级顺序每级一项
 */
public class VipBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reads 0 when absent, and nothing here maps it to a list index.
         */
        private int member;
        private List<ListBean> list;

        public int getMember() {
            return member;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private float x;
            private float y;
            private float a;
            private float b;
            private double amount;
            private double memberDeals;
            /**
             * integral and orderDays are strings, not numbers, so no numeric check is made on them
             * here.
             */
            private String integral;
            private String orderDays;
            private boolean isExamine;
            /**
             * Null rather than empty when an entry has no items.
             */
            private List<String> privilegeList;

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            public float getA() {
                return a;
            }

            public float getB() {
                return b;
            }

            public double getAmount() {
                return amount;
            }

            public double getMemberDeals() {
                return memberDeals;
            }

            public String getIntegral() {
                return integral;
            }

            public String getOrderDays() {
                return orderDays;
            }

            public boolean isIsExamine() {
                return isExamine;
            }

            public List<String> getPrivilegeList() {
                return privilegeList;
            }
        }
    }
}
