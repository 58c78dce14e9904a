/*
 * Handles offline map downloads for AboutActivity: it looks up cities by name; starts, pauses,
 * restarts or removes their downloads; and reports status text through AboutActivity.updateInfo.
 * The constructor builds a MapView only to pass its controller, together with the progress
 * listener, to MKOfflineMap.init, so it must run before any other method. Download, delete and
 * size calls act only when searchCity returns exactly one record. Download and delete store that
 * city's ID for the pause, restart and destroy calls.
 */
package com.dorlevex.expresscouriers;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;

public class OfflineMap {

	private MKOfflineMap mOffline = null;
	private MapView mMapView = null;
	/**
	 * -1 means no city chosen yet; pause and restart act only on a positive ID.
	 */
	private int mCurrentDownLoadID = -1;

	private AboutActivity mContext = null;

	public OfflineMap(Context context) {
		mOffline = new MKOfflineMap();
		mMapView = new MapView(context);
		// The context must be an AboutActivity, or this cast throws ClassCastException.
		mContext = (AboutActivity) context;
		mOffline.init(mMapView.getController(), mOfflineMapListener);
	}

	/**
	 * 开始下载一个城市地图
	 */
	public void downLoadOfflineMap(String city) {
		ArrayList<MKOLSearchRecord> records = mOffline.searchCity(city);
		// Zero matches and several matches both return silently, so an ambiguous name starts
		// nothing.
		if (records == null || records.size() != 1)
			return;
		Log.e("offmap", "进入下载离线地图");
		mCurrentDownLoadID = records.get(0).cityID;
		Log.e("offmap", "离线地图地区ID" + mCurrentDownLoadID);
		mOffline.start(mCurrentDownLoadID);
	}

	/**
	 * 删除一个城市地图
	 */
	public void deleteOfflineMap(String city) {
		ArrayList<MKOLSearchRecord> records = mOffline.searchCity(city);
		if (records == null || records.size() != 1)
			return;
		Log.e("offmap", "进入下载离线地图");
		// The removed city's ID becomes the current one, which later onPause, onRestart and
		// onDestory calls act on.
		mCurrentDownLoadID = records.get(0).cityID;
		mOffline.remove(mCurrentDownLoadID);
	}

	/**
	 * 获取离线地图文件长度
	 */
	public void getSize(String city) {
		ArrayList<MKOLSearchRecord> records = mOffline.searchCity(city);
		if (records == null || records.size() != 1)
			return;
		int size = records.get(0).size;
		String strSize = formatDataSize(size);
		mContext.updateInfo(strSize + "[未下载]");

	}

	/**
	 * Sizes below 1 MiB become truncated whole kilobytes: 500000 gives 488K. Larger sizes become
	 * megabytes with one decimal: 3145728 gives 3.0M.
	 */
	public String formatDataSize(int size) {
		String ret = "";
		if (size < (1024 * 1024)) {
			ret = String.format("%dK", size / 1024);
		} else {
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
		return ret;
	}

	private MKOfflineMapListener mOfflineMapListener = new MKOfflineMapListener() {

		@Override
		public void onGetOfflineMapState(int type, int state) {
			switch (type) {
			case 0: { // 下载进度更新
				// state is passed to getUpdateInfo as the city ID. A null result skips every
				// message.
				MKOLUpdateElement update = mOffline.getUpdateInfo(state);
				// 处理下载进度更新提示
				if (update != null) {
					Log.i("OfflineMap",
							String.format("%s : %d%%", update.cityName,
									update.ratio));
					mContext.updateInfo(String.format("%s : %d%%",
							update.cityName, update.ratio));
					// At 100 the percentage message is at once replaced by the completed message.
					if (update.ratio == 100) {
						mContext.updateInfo("下载已完成");
					}
				}
			}
				break;
			case 6:
				// 有新离线地图安装
				Log.d("OfflineMap", String.format("add offlinemap num:%d", state));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 暂停下载
	 */
	public void onPause() {
		if (mCurrentDownLoadID > 0) {
			mOffline.pause(mCurrentDownLoadID);
			mMapView.onPause();
		}
	}

	/**
	 * 继续下载
	 */
	public void onRestart() {
		if (mCurrentDownLoadID > 0) {
			mOffline.start(mCurrentDownLoadID);
		}
	}

	/**
	 * 程序退出时销毁离线地图，如果一直使用离线地图，需要在其他地方统一销毁
	 */
	public void onDestory() {
		// An active download is paused before the engine and map view are destroyed. After this
		// the object must not be used.
		if (mCurrentDownLoadID > 0) {
			mOffline.pause(mCurrentDownLoadID);
		}
		mOffline.destroy();
		mMapView.destroy();
	}

	/**
	 * Returns true only for an exact cityName match that is fully downloaded with no update
	 * pending, or whose ratio and size are both 0. Each branch also posts a status message. A city
	 * with no entry returns false with no message, and only a null list from the engine falls back
	 * to getSize.
	 */
	public boolean containCity(String city) {
		ArrayList<MKOLUpdateElement> downloadeds = mOffline.getAllUpdateInfo();
		if (downloadeds != null) {
			for (MKOLUpdateElement e : downloadeds) {
				if (e.cityName.equals(city)) {
					Log.e("offmap", "已经下载了:" + city);
					// If ratio is 100 and update is true, the method shows the updatable message
					// and returns false.
					if (e.ratio == 100) {
						if (e.update) {
							mContext.updateInfo("可更新");
							return false;
						} else {
							mContext.updateInfo("已下载");
							return true;
						}
					}
					if (e.ratio > 0) {
						mContext.updateInfo(city + ":已下载" + e.ratio + "%");
						return false;
					}
					if (e.ratio == 0) {
						if (e.size == 0) {
							mContext.updateInfo("已下载");
							return true;
						} else {
							mContext.updateInfo(formatDataSize(e.size)
									+ "[未下载]");
							return false;
						}
					}
				}
			}
		} else {
			getSize(city);
		}
		return false;
	}
}
