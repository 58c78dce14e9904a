/*
 * Plain holder for one track point. PositionDAO.GetData fills it field by field from a cursor, and
 * PositionDAO.Add reads it when inserting.
 */
package com.dorlevex.model;

/**
 * A GPS track point of the position table. dirction holds the location type, description the
 * previous save time as ms text, state 1 once uploaded.
 */
public class Position {

	/**
	 * Row ID from the table. Add ignores it, and Update uses it to pick the row whose state
	 * changes.
	 */
	int id;
	String key;
	double lon;
	double lat;
	double speed;
	int dirction;
	long datetime;
	String description;
	/**
	 * Add always writes 0 whatever this holds; only Update stores this value.
	 */
	int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getDirction() {
		return dirction;
	}

	public void setDirction(int dirction) {
		this.dirction = dirction;
	}

	public long getDatetime() {
		return datetime;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
