/*
 * Formats money with grouping and two decimals, and masks card numbers.
 */
package com.renrenex.florist.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 金额、卡号等的显示格式
 */
public class FormatUtils {

    /** 金额：千位分隔，保留两位小数，如 12,345.60 */
    public static String formatTosepara(double money) {
        // DecimalFormat rounds half-even by default, so 0.125 becomes "0.12".
        return new DecimalFormat("#,##0.00").format(money);
    }

    /** 银行卡号只显示后四位，如 **** **** **** 1234 */
    public static String hideCardNo(String cardNo) {
        // Null, empty, or at most four characters are returned as given, so a short number is not
        // masked.
        if (TextUtils.isEmpty(cardNo) || cardNo.length() <= 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
