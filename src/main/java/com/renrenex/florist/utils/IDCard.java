/*
 * Validates Chinese resident ID numbers of 15 or 18 characters. verify runs its checks in a fixed
 * order: length, digits, 15-to-18 conversion, area prefix, birth date and check character, and it
 * stops at the first failure. Each failing check writes its message into the static _codeError,
 * which getErr and getCodeError read back. That message is therefore shared by all callers and
 * reflects only the latest verify call. digits is a static scratch array that every
 * check-character computation overwrites.
 */
package com.renrenex.florist.utils;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 身份证的验证
 */
public class IDCard {

    /**
     * Weight for each position in the check-character sum; getVerify reads only the first 17 of
     * the 18 entries.
     */
    private static final int[] checkWeights = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
    /**
     * Indexed by the weighted sum mod 11. Index 2 holds the char 'X' as its int value, which
     * getVerify never formats; for that remainder it returns "X" directly.
     */
    private static final int[] checkCodes = new int[]{1, 0, 'X', 9, 8, 7, 6, 5, 4, 3, 2};
    /**
     * Null until verify first runs. verify sets it to empty, and each failing check overwrites it
     * with its message.
     */
    private static String _codeError = null;

    /**
     * Instance accessor over static state, so every instance returns the same last error.
     */
    public String getCodeError() {
        return _codeError;
    }


    private static int[] digits = new int[18];
    /**
     * Two-digit prefixes accepted as the leading area code; the static block copies them into
     * areaCodeMap as keys.
     */
    private static String[] _areaCode = {"11", "12", "13", "14", "15", "21", "22", "23", "31",
            "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50",
            "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};

    /**
     * Days per two-digit month. February maps to null so that verifyBirthdayCode chooses 28 or 29
     * from the year.
     */
    private static HashMap<String, Integer> dateMap = new HashMap<String, Integer>();

    static {
        dateMap.put("01", 31);
        dateMap.put("02", null);
        dateMap.put("03", 31);
        dateMap.put("04", 30);
        dateMap.put("05", 31);
        dateMap.put("06", 30);
        dateMap.put("07", 31);
        dateMap.put("08", 31);
        dateMap.put("09", 30);
        dateMap.put("10", 31);
        dateMap.put("11", 30);
        dateMap.put("12", 31);
    }

    /**
     * Used as a set: only the keys are looked up, and every value is null.
     */
    private static HashMap<String, String> areaCodeMap = new HashMap<String, String>();

    static {
        for (String code : _areaCode) {
            areaCodeMap.put(code, null);
        }
    }

    /**
     * 验证长度
     */
    protected static boolean verifyLength(String id) {
        // A null id throws NullPointerException here before any check runs.
        int length = id.length();
        if (length != 15 && length != 18) {
            _codeError = "身份证号码有误";
            return false;
        }
        return true;
    }


    /**
     * 验证区域码 如11 北京 21 辽宁
     */
    protected static boolean verifyAreaCode(String id) {

        // Needs at least two characters, which verifyLength guarantees when the call comes through
        // verify.
        String areaCodeTemp = id.substring(0, 2);
        if (areaCodeMap.containsKey(areaCodeTemp))
            return true;
        else {
            _codeError = "身份证号码有误";
            return false;
        }
    }

    /**
     * 验证出生日期
     */
    protected static boolean verifyBirthdayCode(String id) {
        //验证月份
        String month = id.substring(10, 12);
        int length = id.length();

        // Offsets assume the 18-character layout, with the year at 6–9, month at 10–11 and day at
        // 12–13; verify converts 15-character input first. A month such as "00" or "13" is absent
        // from dateMap and fails here.
        if (!dateMap.containsKey(month)) {
            _codeError = "身份证号码有误";
            return false;
        } else {
            String day = id.substring(12, 14);
            Integer dd = dateMap.get(month);

            // Parsing cannot fail because containsAllNumber has already confirmed these positions
            // are digits.
            Integer year = Integer.valueOf(id.substring(6, 10));
            //非二月的情况
            if (dd != null) {
                if (Integer.valueOf(day) > dd || Integer.valueOf(day) < 1) {
                    _codeError = "身份证号码有误";
                    return false;
                }
                return true;
            } else {
                // Gregorian leap-year rule: 2000 allows February 29, while 1900 does not because
                // it is divisible by 100 but not by 400.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    if (Integer.valueOf(day) > 29 || Integer.valueOf(day) < 1) {
                        _codeError = "身份证号码有误";
                        return false;
                    }
                    return true;
                } else {
                    //非闰年
                    if (Integer.valueOf(day) > 28 || Integer.valueOf(day) < 1) {
                        _codeError = "身份证号码有误";
                        return false;
                    }
                    return true;
                }

            }
        }

    }

    /**
     * 验证除校验位外的字符都是数字
     */
    protected static boolean containsAllNumber(String id) {

        // Stays empty for any other length, so the loop accepts it; verify relies on verifyLength
        // having run first.
        String idTemp = "";
        if (id.length() == 15) {
            idTemp = id.substring(0, 15);
        } else if (id.length() == 18) {
            // The 18th character is left out because it may be 'X'; verifyMOD checks it
            // separately.
            idTemp = id.substring(0, 17);
        }

        char[] chars = idTemp.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] < '0' || chars[i] > '9') {
                _codeError = "身份证号码有误";
                return false;
            }
        }
        return true;
    }


    /**
     * 校验身份证，符合规范则返回true，否则返回false
     */
    public static boolean verify(String id) {
        // Cleared so that a message from an earlier call is not reported after a success.
        _codeError = "";
        //验证长度
        if (!verifyLength(id)) {
            return false;
        }


        if (!containsAllNumber(id)) {
            return false;
        }

        // Must come before the area and birthday checks, whose fixed offsets assume 18 characters.
        if (id.length() == 15) {
            // The converted number gets a freshly computed check character, so verifyMOD always
            // passes for 15-character input.
            id = uptoeighteen(id);
        }


        if (!verifyAreaCode(id)) {
            return false;
        }


        if (!verifyBirthdayCode(id)) {
            return false;
        }

        if (!verifyMOD(id)) {
            return false;
        }
        return true;
    }


    protected static boolean verifyMOD(String id) {
        String verify = id.substring(17, 18);
        if ("x".equals(verify)) {
            // getVerify drops the 18th character anyway, so a lowercase x is accepted just like X.
            id = id.replaceAll("x", "X");
            verify = "X";
        }
        if (!verify.equals(getVerify(id))) {
            _codeError = "身份证号码有误";
            return false;
        }
        return true;
    }


    /**
     * Multiplies each of the first 17 digits by its weight, sums the products and maps the sum mod
     * 11 to a check character. For example, seventeen 1s give a sum of 100, remainder 1 and check
     * character "0". Input of any length other than 17 or 18 leaves the remainder at 0 and yields
     * "1".
     */
    protected static String getVerify(String eightcardid) {
        String verify = null;
        int remaining = 0;
        if (eightcardid.length() == 18) {
            eightcardid = eightcardid.substring(0, 17);
        }
        if (eightcardid.length() == 17) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                String k = eightcardid.substring(i, i + 1);
                digits[i] = Integer.parseInt(k);
            }

            for (int i = 0; i < 17; i++) {
                sum = sum + checkWeights[i] * digits[i];
            }

            remaining = sum % 11;
        }
        verify = remaining == 2 ? "X" : Integer.toString(checkCodes[remaining]);
        return verify;
    }

    /**
     * Inserts the century "19" after the six-digit area code, so 15-character numbers are read as
     * 1900s births, then appends the computed check character.
     */
    protected static String uptoeighteen(String fifteencardid) {
        String eightcardid = fifteencardid.substring(0, 6);
        eightcardid = eightcardid + "19";
        eightcardid = eightcardid + fifteencardid.substring(6, 15);
        eightcardid = eightcardid + getVerify(eightcardid);
        return eightcardid;
    }

    public static String getErr() {
        // Maps both null (before any verify, or after reset) and empty to "".
        return TextUtils.isEmpty(_codeError) ? "" : _codeError;
    }

    /**
     * Sets the error back to null; getErr still reports "" afterwards.
     */
    public static void reset() {
        _codeError = null;
    }
}
