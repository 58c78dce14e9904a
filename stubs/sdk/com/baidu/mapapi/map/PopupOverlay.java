// Stand-in for the Baidu Map SDK's PopupOverlay: keeps the view shown over a map point until hidePop().
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private MapView mMapView;
	private PopupClickListener mListener;
	private View mView;
	private GeoPoint mPoint;
	private int mYOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		mMapView = mapView;
		mListener = listener;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		mView = view;
		mPoint = point;
		mYOffset = yOffset;
	}

	public void hidePop() {
		mView = null;
		mPoint = null;
	}
}
