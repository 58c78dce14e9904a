// Stand-in for the Baidu Map SDK's GraphicsOverlay: keeps the graphics set on it.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
	private MapView mMapView;
	private List<Graphic> mGraphics = new ArrayList<Graphic>();

	public GraphicsOverlay(MapView mapView) {
		mMapView = mapView;
	}

	public void setData(Graphic graphic) {
		mGraphics.add(graphic);
	}
}
