package com.sylavik.sdk.utils;

public class StringVerifyUtil {

	/**
	 * @return true for null or ""
	 */
	public static boolean isEmpty(String str) {
		// Whitespace such as " " does not count as empty.
		return str == null || str.length() == 0;
	}
}
