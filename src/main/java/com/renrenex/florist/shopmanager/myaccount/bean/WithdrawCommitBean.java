package com.renrenex.florist.shopmanager.myaccount.bean;

/**
 * Answer to a withdrawal request.
 */
public class WithdrawCommitBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
