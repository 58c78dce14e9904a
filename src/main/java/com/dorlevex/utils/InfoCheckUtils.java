package com.dorlevex.utils;

public class InfoCheckUtils {

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isCellphoneNoCorrect(String phone) {
		return phone.matches("^1[0-9]{10}$");
	}
}
