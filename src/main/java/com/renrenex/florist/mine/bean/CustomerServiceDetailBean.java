/*
 * Describes one after-sales record: a long item id, display texts, a count, an int state and four
 * timestamps kept as strings. Every field has only a getter, so an instance keeps whatever values
 * it was filled with.
 */
package com.renrenex.florist.mine.bean;

/**
 * 售后单详情
 */
public class CustomerServiceDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A long rather than an int, so code that passes this id on must not narrow it to int, or
         * the high bits are lost.
         */
        private long salesItemId;
        private String imgUrl;
        private String prompt;
        private String spuName;
        private String color;
        private String unit;
        private String remark;
        private int count;
        private int state;
        /**
         * The four times are plain strings with no parsing here, so any formatting or comparison
         * happens in the caller, and each may be null when it is not filled.
         */
        private String applyForTime;
        private String submitTime;
        private String auditTime;
        private String dismissTime;

        public long getSalesItemId() {
            return salesItemId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPrompt() {
            return prompt;
        }

        public String getSpuName() {
            return spuName;
        }

        public String getColor() {
            return color;
        }

        public String getUnit() {
            return unit;
        }

        public String getRemark() {
            return remark;
        }

        public int getCount() {
            return count;
        }

        public int getState() {
            return state;
        }

        public String getApplyForTime() {
            return applyForTime;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public String getDismissTime() {
            return dismissTime;
        }
    }
}
