/*
 * Carries the answer to whether an order may go on to payment: data holds a success flag and a
 * message, exposed only through getters.
 */
package com.renrenex.florist.home.bean;

/**
 * 订单能否去支付的校验结果
 */
public class CheckOrderPayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean success;
        private String msg;

        public boolean isSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }
    }
}
