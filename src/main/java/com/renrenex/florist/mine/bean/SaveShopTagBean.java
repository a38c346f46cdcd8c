/*
 * Holds only a code and a msg string with no data object, and code is a string, not an int.
 */
package com.renrenex.florist.mine.bean;

/**
 * 保存花店标签的结果
 */
public class SaveShopTagBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
