// Stand-in for the Baidu Map SDK's MapView: a plain View that draws no map; it keeps its overlays and its
// controller's centre and zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private List<Overlay> mOverlays = new ArrayList<Overlay>();
	private MapController mController = new MapController();
	private MKMapTouchListener mTouchListener;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Only keeps the listener: this stub never calls it, unlike the SDK's MapView, which reports
	 * map clicks, double clicks and long clicks to it.
	 */
	public void regMapTouchListner(MKMapTouchListener listener) {
		mTouchListener = listener;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		mOverlays.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
		if (mController.center != null) {
			outState.putInt("mapview_lat", mController.center.getLatitudeE6());
			outState.putInt("mapview_lon", mController.center.getLongitudeE6());
		}
		outState.putFloat("mapview_zoom", mController.zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state.containsKey("mapview_lat")) {
			mController.setCenter(new GeoPoint(state.getInt("mapview_lat"), state.getInt("mapview_lon")));
		}
		if (state.containsKey("mapview_zoom")) {
			mController.setZoom(state.getFloat("mapview_zoom"));
		}
	}
}
