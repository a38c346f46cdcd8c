/*
 * Wraps prepay parameters in a data field whose type only extends WXBean.
 */
package com.renrenex.florist.mine.bean;

/**
 * 钱包预存的微信预支付参数
 */
public class FloristWalletPayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** 与收银台一样的微信预支付参数，直接取 WXBean 的字段 */
    public static class DataBean extends WXBean {
    }
}
