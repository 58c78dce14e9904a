/*
 * Wraps TextUtils.isEmpty, so both null and zero-length strings count as empty.
 */
package com.dorlevex.jpush;

import android.text.TextUtils;

public class PushUtil {

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}
}
