package com.dorlevex.model;

/**
 * A row of the Admin table (a city or district of a province).
 */
public class City {

	String adminname;
	String admincode;
	String provinceid;
	String province;
	String cityid;
	String cityname;

	public City(String adminname, String admincode, String provinceid,
			String province, String cityid, String cityname) {
		super();
		this.adminname = adminname;
		this.admincode = admincode;
		this.provinceid = provinceid;
		this.province = province;
		this.cityid = cityid;
		this.cityname = cityname;
	}

	public String getAdminname() {
		return adminname;
	}
}
