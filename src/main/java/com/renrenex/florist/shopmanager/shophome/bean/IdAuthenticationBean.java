package com.renrenex.florist.shopmanager.shophome.bean;

/**
 * Answer to an identity check.
 */
public class IdAuthenticationBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
