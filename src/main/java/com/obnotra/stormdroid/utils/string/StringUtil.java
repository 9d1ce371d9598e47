package com.obnotra.stormdroid.utils.string;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * True for null or an empty string.
	 */
	public static boolean isEmpty(String str) {
		// Only the length counts, so a string of spaces is not empty.
		return str == null || str.length() == 0;
	}
}
