/*
 * Stores and reads small app values, with each group kept in its own private SharedPreferences
 * file named by a PREF_ constant. Each save method fills an editor and calls commit. Its getter
 * reads the same keys and falls back to a default when a key is unset: an empty string for most
 * values, true for the work state, "0" for the splash number, and HttpRestClient constants for
 * server addresses. Methods that return or take arrays use a fixed index order that the save and
 * get sides share, so changing one side means changing the other.
 */
package com.dorlevex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {

	/**
	 * These constants name preference files, not keys; the keys inside each file are separate
	 * literals.
	 */
	public static final String PREF_USERID_CHANELID = "Preference_Userid_Channelid";// 用户ID和渠道ID
	public static final String PREF_USER_INFO = "Preference_Userinfo";// 用户信息
	public static final String PREF_WORK_STATE = "Preference_WorkState";// 是否下线
	public static final String PREF_USER_CODE = "Preference_Usercode";
	public static final String PREF_CONFIG_INFO = "Preference_config_info"; // 服务器地址
	public static final String PREF_NETWORK_STATUS = "Preference_network_status";
	public static final String PREF_SPLASH_AD = "Preference_splash_ad"; // 启动页图片
	public static final String PREF_CANCEL_REASON = "Preference_cancel_reason";// 取消理由

	// 缓存推送用户ID、渠道ID到本地
	public static void saveUserPushInfo(Context context, String UserId,
			String ChannelId) {
		SharedPreferences preference = context.getSharedPreferences(
				PREF_USERID_CHANELID, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putString("userId", UserId);
		edit.putString("channelId", ChannelId);
		// commit writes synchronously, so the values are stored by the time the method returns.
		edit.commit();

	}

	// 获取推送用户ID、渠道ID
	public static String[] getUserPushInfo(Context context) {
		// Index 0 is the userId and 1 the channelId; each is "" if saveUserPushInfo was never
		// called.
		String[] UserPushInfo = new String[2];
		SharedPreferences preference = context.getSharedPreferences(
				PREF_USERID_CHANELID, Context.MODE_PRIVATE);
		String UserId = preference.getString("userId", "");
		String ChannelId = preference.getString("channelId", "");
		UserPushInfo[0] = UserId;
		UserPushInfo[1] = ChannelId;
		return UserPushInfo;
	}

	// 缓存快递员用户信息到本地
	public static void saveUserInfo(Context context, String UserCode,
			String UserKey, String Organization, String CellPhone,
			String UserName, String Station) {
		SharedPreferences preference = context.getSharedPreferences(
				PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		// Keys are written in the same order that getUserInfo returns them as indices 0 to 5.
		edit.putString("usercode", UserCode);
		edit.putString("userkey", UserKey);
		edit.putString("organization", Organization);
		edit.putString("cellphone", CellPhone);
		edit.putString("name", UserName);
		edit.putString("station", Station);
		edit.commit();

	}

	// 获取快递用户信息
	public static String[] getUserInfo(Context context) {
		// Indices follow saveUserInfo's parameters: 0 code, 1 key, 2 organization, 3 cellphone, 4
		// name, 5 station.
		String[] UserPushInfo = new String[6];
		SharedPreferences preference = context.getSharedPreferences(
				PREF_USER_INFO, Context.MODE_PRIVATE);
		String UserCode = preference.getString("usercode", "");
		String UserKey = preference.getString("userkey", "");
		String Organization = preference.getString("organization", "");
		String CellPhone = preference.getString("cellphone", "");
		String UserName = preference.getString("name", "");
		String Station = preference.getString("station", "");
		UserPushInfo[0] = UserCode;
		UserPushInfo[1] = UserKey;
		UserPushInfo[2] = Organization;
		UserPushInfo[3] = CellPhone;
		UserPushInfo[4] = UserName;
		UserPushInfo[5] = Station;
		return UserPushInfo;
	}

	// 缓存快递员用户上下线
	public static void saveWorkState(Context context, boolean state) {
		SharedPreferences preference = context.getSharedPreferences(
				PREF_WORK_STATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putBoolean("state", state);
		edit.commit();
	}

	// 获取快递员用户工作状态
	public static boolean getWorkState(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREF_WORK_STATE, Context.MODE_PRIVATE);
		// Reads as true until saveWorkState has stored a value.
		boolean state = preference.getBoolean("state", true);
		return state;
	}

	// 缓存快递员编号
	public static void saveUserCode(Context context, String UserCode) {
		SharedPreferences preference = context.getSharedPreferences(
				PREF_USER_CODE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		// The "code" key lives in its own file, apart from "usercode" in PREF_USER_INFO, so saving
		// one leaves the other unchanged.
		edit.putString("code", UserCode);
		edit.commit();
	}

	// 获取快递员编号
	public static String getUserCode(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREF_USER_CODE, Context.MODE_PRIVATE);
		String UserCode = preference.getString("code", "");
		return UserCode;
	}

	// 缓存快递服务器配置
	public static void saveConfigInfo(Context context, String[] ServerConfigArr) {
		SharedPreferences preference = context.getSharedPreferences(
				PREF_CONFIG_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		// The array needs at least 7 entries, and a shorter one throws before commit, so nothing
		// is stored. A null entry acts like removing that key, which makes getConfigInfo fall back
		// to its default.
		edit.putString("BASE_URL", ServerConfigArr[0]);
		edit.putString("APP_URL", ServerConfigArr[1]);
		edit.putString("LBS_BASE_URL", ServerConfigArr[2]);
		edit.putString("PLATEFPRM_URL", ServerConfigArr[3]);
		edit.putString("EXPRESS_URL", ServerConfigArr[4]);
		edit.putString("DOWNLOAD_URL", ServerConfigArr[5]);
		edit.putString("BASE_UPDATE_URL", ServerConfigArr[6]);
		edit.commit();
	}

	// 获取快递服务器配置
	public static String[] getConfigInfo(Context context) {
		String[] ConfiInfo = new String[7];
		SharedPreferences preference = context.getSharedPreferences(
				PREF_CONFIG_INFO, Context.MODE_PRIVATE);
		// Each key falls back on its own, so any key that was never stored or was removed yields
		// the matching HttpRestClient constant while the others keep their stored values.
		String BASE_URL = preference.getString("BASE_URL",
				HttpRestClient.BASE_URL);
		String APP_URL = preference
				.getString("APP_URL", HttpRestClient.APP_URL);
		String LBS_BASE_URL = preference.getString("LBS_BASE_URL",
				HttpRestClient.LBS_BASE_URL);
		String PLATEFPRM_URL = preference.getString("PLATEFPRM_URL",
				HttpRestClient.PLATEFPRM_URL);
		String EXPRESS_URL = preference.getString("EXPRESS_URL",
				HttpRestClient.EXPRESS_URL);
		String DOWNLOAD_URL = preference.getString("DOWNLOAD_URL",
				HttpRestClient.DOWNLOAD_URL);
		String BASE_UPDATE_URL = preference.getString("BASE_UPDATE_URL",
				HttpRestClient.BASE_UPDATE_URL);
		// The index order matches saveConfigInfo: 0 BASE_URL through 6 BASE_UPDATE_URL.
		ConfiInfo[0] = BASE_URL;
		ConfiInfo[1] = APP_URL;
		ConfiInfo[2] = LBS_BASE_URL;
		ConfiInfo[3] = PLATEFPRM_URL;
		ConfiInfo[4] = EXPRESS_URL;
		ConfiInfo[5] = DOWNLOAD_URL;
		ConfiInfo[6] = BASE_UPDATE_URL;
		return ConfiInfo;
	}

	/* 缓存启动页图片编号 */
	public static void saveSplashAdLotono(Context context, String Lotono) {
		SharedPreferences preference = context.getSharedPreferences(
				PREF_SPLASH_AD, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		// The key is "lotno" and getSplashLotno must read the same spelling.
		edit.putString("lotno", Lotono);
		edit.commit();
	}

	/* 获取启动图编号 */
	public static String getSplashLotno(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREF_SPLASH_AD, Context.MODE_PRIVATE);
		// Returns "0" before any splash number has been saved.
		String Lotono = preference.getString("lotno", "0");
		return Lotono;
	}

	/* 缓存取消理由 */
	public static void saveCancelReason(Context context, String reason) {
		SharedPreferences preference = context.getSharedPreferences(
				PREF_CANCEL_REASON, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		// A single reason string is kept, and each save overwrites the previous one.
		edit.putString("reason", reason);
		edit.commit();
	}

	/* 获取取消理由 */
	public static String getCancelReason(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREF_CANCEL_REASON, Context.MODE_PRIVATE);
		// Returns "" when no reason has been saved.
		String reason = preference.getString("reason", "");
		return reason;
	}

}
