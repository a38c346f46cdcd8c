package com.renrenex.florist.utils;

public class StringUtil {

	/**
	 * @判断字符串是否为空
	 * @param mString
	 * @return 为空返回true ,不为空返回false
	 */
	public static boolean isEmpty(String mString) {
		// The argument must be non-null, because equals is called on it directly.
		if (mString.equals("") || mString.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

}
