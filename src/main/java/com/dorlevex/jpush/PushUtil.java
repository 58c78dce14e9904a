package com.dorlevex.jpush;

public class PushUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
