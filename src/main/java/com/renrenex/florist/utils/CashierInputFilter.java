/*
 * Limits a money field to digits and a single decimal point with at most two decimal places and a
 * value no larger than Integer.MAX_VALUE. It also refuses a leading point and a digit typed after
 * a lone "0". filter returns "" to drop the typed text, or else the text to put in place of the
 * replaced range.
 */
package com.renrenex.florist.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    Pattern mPattern;

    public CashierInputFilter() {
        // Matches any run of digits and dots; for example "12" passes and "1a" does not.
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    private static final String POINTER = ".";
    private static final String ZERO = "0";

    private static final int POINTER_LENGTH = 2;

    private static final int MAX_VALUE = Integer.MAX_VALUE;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        if (TextUtils.isEmpty(sourceText)) {//如果输入为空，则不作限制
            // An empty source is a deletion, and returning an empty replacement lets it go
            // through.
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        //已经输入小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString())) {//只能输入一个小数点
                    return "";
                }
            }
            //验证输入金额的小数位数是否合法
            if (dend - destText.indexOf(POINTER) > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        } else { //没有输入小数点的情况下，可以输入小数点和数字
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {//首位数不能输入小数点“.”
                    return "";
                }
                // With dest "0", typing "5" is refused, while "." gives "0.".
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {//首位数为0不能以数字为头
                    return "";
                }
            }
        }
        //限制最大金额
        if (Double.parseDouble(destText + sourceText) > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return dest.subSequence(dstart, dend) + sourceText;
    }
}
