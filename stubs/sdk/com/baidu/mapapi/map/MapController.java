// Stand-in for the Baidu Map SDK's MapController: keeps the map's centre and zoom (read back through MapView).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center;
	float zoom;
	boolean overlookingGestures = true;
	boolean rotationGestures = true;

	MapController() {
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGestures = enabled;
	}

	public void setRotationGesturesEnabled(boolean enabled) {
		rotationGestures = enabled;
	}
}
