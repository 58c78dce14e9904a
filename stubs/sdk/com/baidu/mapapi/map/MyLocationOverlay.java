// Stand-in for the Baidu Map SDK's MyLocationOverlay: keeps the device fix; in FOLLOWING mode setData moves the
// map centre to it.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
	public enum LocationMode {
		NORMAL, FOLLOWING
	}

	private MapView mMapView;
	private LocationMode mMode = LocationMode.NORMAL;
	private LocationData mData;

	public MyLocationOverlay(MapView mapView) {
		mMapView = mapView;
	}

	public void setLocationMode(LocationMode mode) {
		mMode = mode;
	}

	public void setData(LocationData data) {
		mData = data;
		if (mMode == LocationMode.FOLLOWING) {
			mMapView.getController().animateTo(
					new GeoPoint((int) (data.latitude * 1E6), (int) (data.longitude * 1E6)));
		}
	}
}
