/*
 * Holds eight prepay strings, set through the eight-argument constructor or filled into the
 * fields, and read back only through getters.
 */
package com.renrenex.florist.mine.bean;

/**
 * 微信支付所需的预支付参数（收银台、钱包预存共用）
 */
public class WXBean {
    private String appId;
    private String body;
    private String nonceStr;
    private String partnerid;
    private String paySign;
    private String prepayId;
    private String timeStamp;
    private String packageValue;

    /**
     * FloristWalletPayBean.DataBean needs this constructor, because its implicit constructor calls
     * it; removing it would stop that subclass from compiling.
     */
    public WXBean() {
    }

    /**
     * All eight parameters are strings, so the compiler cannot catch arguments passed in the wrong
     * order. Keep the order appId, body, nonceStr, partnerid, paySign, prepayId, timeStamp,
     * packageValue.
     */
    public WXBean(String appId, String body, String nonceStr, String partnerid, String paySign,
                  String prepayId, String timeStamp, String packageValue) {
        this.appId = appId;
        this.body = body;
        this.nonceStr = nonceStr;
        this.partnerid = partnerid;
        this.paySign = paySign;
        this.prepayId = prepayId;
        this.timeStamp = timeStamp;
        this.packageValue = packageValue;
    }

    public String getAppId() {
        return appId;
    }

    public String getBody() {
        return body;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }
}
