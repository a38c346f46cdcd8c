/*
 * Carries the reply to a new-phone-number check, a title, content and phone string under data,
 * each read through a getter.
 */
package com.renrenex.florist.mine.bean;

/**
 * 校验新手机号码的结果提示
 */
public class CheckChangePhoneBean {
    /**
     * Null until it is filled from a response, so callers check getData() before reading any
     * nested field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String phone;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPhone() {
            return phone;
        }
    }
}
