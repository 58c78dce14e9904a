// Stand-in for the Baidu Map SDK's MKOfflineMap: there are no map packages to fetch, so it keeps per-city download
// state for the process, as downloaded maps stay on the phone, and reports progress (ratio up to 100, in steps on the
// main looper) to its listener.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

public class MKOfflineMap {
	private MKOfflineMapListener mListener;
	private HashMap<Integer, String> mCities = new HashMap<Integer, String>();
	private static HashMap<Integer, MKOLUpdateElement> mElements = new HashMap<Integer, MKOLUpdateElement>();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public void init(MapController controller, MKOfflineMapListener listener) {
		mListener = listener;
	}

	public ArrayList<MKOLSearchRecord> searchCity(String city) {
		MKOLSearchRecord r = new MKOLSearchRecord();
		r.cityName = city;
		r.cityID = (city.hashCode() & 0x7fffffff) % 100000 + 1;
		mCities.put(r.cityID, city);
		ArrayList<MKOLSearchRecord> records = new ArrayList<MKOLSearchRecord>();
		records.add(r);
		return records;
	}

	public void start(int cityId) {
		String name = mCities.get(cityId);
		if (name == null) {
			return;
		}
		MKOLUpdateElement e = mElements.get(cityId);
		if (e == null) {
			e = new MKOLUpdateElement();
			e.cityID = cityId;
			e.cityName = name;
			mElements.put(cityId, e);
		}
		if (e.status == MKOLUpdateElement.DOWNLOADING || e.status == MKOLUpdateElement.FINISHED) {
			return;
		}
		e.status = MKOLUpdateElement.DOWNLOADING;
		mHandler.removeCallbacks(mProgress);
		mHandler.post(mProgress);
	}

	public void pause(int cityId) {
		MKOLUpdateElement e = mElements.get(cityId);
		if (e != null && e.status == MKOLUpdateElement.DOWNLOADING) {
			e.status = MKOLUpdateElement.SUSPENDED;
		}
	}

	public void remove(int cityId) {
		mElements.remove(cityId);
	}

	public MKOLUpdateElement getUpdateInfo(int cityId) {
		return mElements.get(cityId);
	}

	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		if (mElements.isEmpty()) {
			return null;
		}
		return new ArrayList<MKOLUpdateElement>(mElements.values());
	}

	public void destroy() {
		mListener = null;
		mHandler.removeCallbacksAndMessages(null);
	}

	// Each run takes every downloading city 10% further and reports it; runs again while any is still downloading.
	private Runnable mProgress = new Runnable() {
		public void run() {
			boolean more = false;
			for (MKOLUpdateElement e : new ArrayList<MKOLUpdateElement>(mElements.values())) {
				if (e.status != MKOLUpdateElement.DOWNLOADING) {
					continue;
				}
				e.ratio = Math.min(100, e.ratio + 10);
				if (e.ratio == 100) {
					e.status = MKOLUpdateElement.FINISHED;
				} else {
					more = true;
				}
				if (mListener != null) {
					mListener.onGetOfflineMapState(0, e.cityID);
				}
			}
			if (more) {
				mHandler.post(this);
			}
		}
	};
}
