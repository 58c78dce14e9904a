// Stand-in for the Baidu Map SDK's PopupOverlay: shows the given view in a PopupWindow over the map, raised by the
// given offset, until hidePop().
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private MapView mMapView;
	private PopupClickListener mListener;
	private PopupWindow mWindow;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		mMapView = mapView;
		mListener = listener;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		mWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.showAtLocation(mMapView, Gravity.CENTER, 0, -yOffset);
	}

	public void hidePop() {
		if (mWindow != null) {
			mWindow.dismiss();
			mWindow = null;
		}
	}
}
