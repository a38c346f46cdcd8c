package com.renrenex.florist.home.receiver;

/**
 * 推送消息的工具方法
 */
public class ExampleUtil {

    /**
     * 推送附带的 extras 为 null、空串或只有空白时算空
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
