/*
 * Formats the distance between two map points, and the age of a time span, as short Chinese
 * display strings.
 */
package com.dorlevex.utils;

import android.util.Log;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CalculateUtils {

	
	/**
	 * 通过两点之间的距离来计算,返回百度地图经纬度的距离
	 * @param loc1
	 * @param loc2
	 * @return
	 */
	public static String getbdDistance(GeoPoint loc1, GeoPoint loc2)
	{
		String strdis;		
		double dis = DistanceUtil.getDistance(loc1,loc2);
		Log.e("dis", "dis:" + dis);
		
		// Above 1000 m the distance is truncated to whole kilometres, so 2999.9 gives 2; from 101
		// to 1000 m it shows whole metres, and an integer part of 100 or less shows the
		// within-100-metre text.
		if (dis > 1000) {
			strdis = (int) (dis / 1000) + "公里";
		} else if ((int) dis <= 100)
			strdis = "100米内";
		else
			strdis = (int) dis+ "米";
		
		
		return strdis;
	}
	
	//计算时间差
	public static String getTimeSpan(long starttime,long endtime)
	{
		// Inputs are milliseconds and the span is truncated to seconds, then the largest nonzero
		// unit wins: 90061 s gives 1 day and 3700 s gives 1 hour, while 120 s gives 2 minutes and
		// 119 s shows just-now, because minute must exceed 1.
		long timediff=(endtime-starttime)/1000L;
		long day = timediff / (24 * 60 * 60); // 天
		long hour = (timediff % (24 * 60 * 60)) / (60 * 60); // 小时
		long minute = timediff % (60 * 60) / 60; // 分钟
		long second = timediff % 60; // 秒
		
		String timespan;    
		 if (day > 0L) 
		 {
		   timespan= day+"天前";
		 }
		 else if (hour > 0L) 
		 {
			 timespan= hour+"小时前"; 
		 }
		 else if (minute > 1L)
		 {
			 timespan= minute+"分钟前";
		 }
		 else
			 timespan= "刚刚" ;
		return timespan;
	}
	
}
