package com.dorlevex.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Coordinate, time and text conversions.
 */
public class TransferUtils {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * Minutes a courier has to pick up an order, counted from its update time.
	 */
	private static final int PICKUP_MINUTES = 60;

	/**
	 * GCJ-02 (raw order coordinates) to Baidu BD-09, both in microdegrees.
	 */
	public static com.baidu.platform.comapi.basestruct.GeoPoint CoordToBd(
			com.baidu.platform.comapi.basestruct.GeoPoint p) {
		double x = p.getLongitudeE6() / 1E6;
		double y = p.getLatitudeE6() / 1E6;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		double lon = z * Math.cos(theta) + 0.0065;
		double lat = z * Math.sin(theta) + 0.006;
		return new com.baidu.platform.comapi.basestruct.GeoPoint(
				(int) (lat * 1E6), (int) (lon * 1E6));
	}

	/**
	 * Baidu BD-09 back to GCJ-02.
	 */
	public static GeoPoint CoordTransfer(double lon, double lat) {
		double x = lon - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new GeoPoint(z * Math.sin(theta), z * Math.cos(theta));
	}

	public static String getTime(long seconds) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date(seconds * 1000));
	}

	public static long getLongTime(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTimeInMillis();
	}

	/**
	 * Time left to pick up an order, e.g. "剩余25分钟", or "已超时1小时5分钟" once the pickup
	 * time has passed. The pickup time is the same for every addprice.
	 */
	public static String getTimeSpan(int addprice, long updatetime) {
		long left = getMinutesLeft(updatetime);
		if (left < 0) {
			return "已超时" + formatMinutes(-left);
		}
		return "剩余" + formatMinutes(left);
	}

	/**
	 * The short form of getTimeSpan for the map popup, e.g. "剩25分钟" or "超时5分钟".
	 */
	public static String getTimeSpanforCallout(int addprice, long updatetime) {
		long left = getMinutesLeft(updatetime);
		if (left < 0) {
			return "超时" + formatMinutes(-left);
		}
		return "剩" + formatMinutes(left);
	}

	private static long getMinutesLeft(long updatetime) {
		long end = updatetime + PICKUP_MINUTES * 60 * 1000L;
		long diff = end - System.currentTimeMillis();
		if (diff < 0) {
			// Rounded up, so an order 10 seconds late reads as 1 minute over.
			return -((-diff + 59999) / 60000);
		}
		return diff / 60000;
	}

	private static String formatMinutes(long minutes) {
		if (minutes >= 60) {
			return minutes / 60 + "小时" + minutes % 60 + "分钟";
		}
		return minutes + "分钟";
	}

	public static String getNewsFormatTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		return format.format(new Date(time));
	}

	public static String longToStrng(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(time));
	}

	/**
	 * The text with n characters from start shown in red.
	 */
	public static CharSequence setTextSpan(String text, int start, int n) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(Color.RED), start, start + n,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	public static String Encode(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/**
	 * Text that cannot be decoded (null, or a malformed % escape) is returned as it came.
	 */
	public static String Decode(String str) {
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}
}
