/*
 * Holds a reply's code and msg, filled by Gson from keys with the same names.
 */
package com.renrenex.florist.base;

/**
 * 接口返回的公共部分：{"code":"0000","msg":"…"}
 */
public class BaseBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
