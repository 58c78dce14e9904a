package com.dorlevex.utils;

/**
 * A point in degrees (latitude, longitude), as sent to the location server.
 */
public class GeoPoint {

	private double lat;
	private double lon;

	public GeoPoint(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
