// Stand-in for the Baidu Map SDK's ItemizedOverlay: keeps its markers; a tap on marker i is onTap(i), which
// subclasses override and tests can call.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private Drawable mDefaultMarker;
	private MapView mMapView;
	private List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
		mMapView = mapView;
	}

	public void addItem(Item item) {
		mItems.add(item);
	}

	public Item getItem(int index) {
		return mItems.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}
}
