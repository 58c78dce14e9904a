package com.dorlevex.utils;

public class StringUtils {

	/**
	 * Removes spaces, tabs and line breaks.
	 */
	public static String replaceBlank(String str) {
		return str.replaceAll("\\s", "");
	}
}
