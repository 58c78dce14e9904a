package com.dorlevex.model;

/**
 * A row of the Province table.
 */
public class Province {

	int id;
	String name;

	public Province(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
