/*
 * Static helpers that report the running app's version and package name through the package
 * manager of the AppContext singleton, the device model and OS release from Build, and whether the
 * phone is ringing or off-hook through the telephony service. They keep no state, so each call
 * queries the platform afresh.
 */
package com.dorlevex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dorlevex.expresscouriers.AppContext;

public class AppUtils {

	
	/**
	 * 获取包版本
	 * 
	 */
	public static String getPackageVersion() {
		String version = "";
		// Any lookup failure, such as a missing package entry, yields an empty string instead of
		// an exception reaching the caller.
		try {
			// ---get the package info---
			PackageManager pm = AppContext.getInstance().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(AppContext.getInstance()
					.getPackageName(), 0);
			version = pi.versionName;

		} catch (Exception e) {
			// ---if there's no version name---
			return "";
		}

		return version;
	}

	/**
	 * 获取包名
	 * 
	 */
	public static String getPackageName() {
		String version = "";
		try {
			// ---get the package info---
			PackageManager pm = AppContext.getInstance().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(AppContext.getInstance()
					.getPackageName(), 0);
			// The PackageInfo is looked up by the app's own package name, so the returned
			// packageName equals that name.
			version = pi.packageName;

		} catch (Exception e) {
			// ---if there's no version name---
			return "";
		}
		return version;
	}

	/**
	 * 获取包编号
	 * 
	 */
	public static String getPackageCode() {
		// This reads versionName, not the numeric versionCode; the default "1" is returned only
		// when the lookup throws.
		String version = "1";
		try {
			// ---get the package info---
			PackageManager pm = AppContext.getInstance().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(AppContext.getInstance()
					.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			// ---if there's no version name, keep the default---
		}
		return version;
	}

	/**
	 * 获取设备型号
	 * 
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 获取操作系统版本
	 * 
	 */
	public static String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取sdk版本
	 * 
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 是否在通话,正在响铃或通话
	 * 
	 */
	public static boolean phoneIsInUse() {
		// If the telephony service is unavailable, or the call state matches none of the three
		// cases below, the default false is returned.
		boolean phoneInUse = false;
		TelephonyManager telephonymanager = (TelephonyManager) AppContext
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonymanager != null) {

			int state = telephonymanager.getCallState();

			switch (state) {

			// 当手机未使用时，telephonymanager.CALL_STATE_IDLE返回
			case TelephonyManager.CALL_STATE_IDLE:
				phoneInUse = false;
				break;

			// 当电话呼入的时候，telephonymanager.CALL_STATE_RINGING返回。
			case TelephonyManager.CALL_STATE_RINGING:
				phoneInUse = true;
				break;

			// 当用户拨号时，telephonymanager.CALL_STATE_OFFHOOK返回。
			case TelephonyManager.CALL_STATE_OFFHOOK:
				phoneInUse = true;
				break;

			}

		}

		return phoneInUse;
	}

}
