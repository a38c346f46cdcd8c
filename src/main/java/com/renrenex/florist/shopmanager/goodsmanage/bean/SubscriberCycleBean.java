/*
 * Read-only holder of subscription rules under data, where each rule is an id with a name.
 */
package com.renrenex.florist.shopmanager.goodsmanage.bean;

import java.util.List;

/**
 * Rules of a subscription; ruleList holds one list of labels per rule group.
 */
public class SubscriberCycleBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Nested lists: the outer index picks a rule group and the inner list holds that group's
         * labels. For example, ruleList.get(1).get(0) is the first label of the second group.
         */
        private List<List<RuleListBean>> ruleList;

        public List<List<RuleListBean>> getRuleList() {
            return ruleList;
        }

        public static class RuleListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
