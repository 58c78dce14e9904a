/*
 * Holds one express carrier's record. The full constructor sets ID, name, code, url, phone, type,
 * logo and the usable flag together. An address, a BDLocation and the boolean isenable are filled
 * only through their own setters. Several accessors are named differently from the field they
 * touch, so check which field each one reads or writes before changing it.
 */
package com.dorlevex.model;

import com.baidu.location.BDLocation;

public class ExpressCompany {
	
	private int ID;
	private String name;
	private String code;
	private String url;
	private String phone;
	private int type;
	private String logo;
	private int iscanuse;
	private String mAddress;
	
	/**
	 * Separate from iscanuse: neither constructor sets it, so it stays false until setIsenable is
	 * called.
	 */
	private boolean isenable;
	

	public boolean isIsenable() {
		return isenable;
	}

	public void setIsenable(boolean isenable) {
		this.isenable = isenable;
	}

	private BDLocation mOfficeLocation;
	
	
	
	
	/**
	 * The last int argument is stored in iscanuse and read back by getIsCanuse, not in the boolean
	 * isenable. mAddress and mOfficeLocation stay null after this constructor.
	 */
	public ExpressCompany(int id, String name, String code, String url,
			String phone, int type, String logo, int isenable) {
		super();
		ID = id;
		this.name = name;
		this.code = code;
		this.url = url;
		this.phone = phone;
		this.type = type;
		this.logo = logo;
		iscanuse = isenable;
	}

	public ExpressCompany() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}
	
	public BDLocation getOfficeLocation() {
		return mOfficeLocation;
	}

	public void setOfficeLocation(BDLocation officeLocation) {
		this.mOfficeLocation = officeLocation;
	}

	/**
	 * getTelphone and setTelphone read and write the phone field that the constructor also sets.
	 */
	public String getTelphone() {
		return phone;
	}

	public void setTelphone(String telphone) {
		this.phone = telphone;
	}

	/**
	 * getmUrl, getiType and getmCode return url, type and code, and setmUrl, setiType and setmCode
	 * further down write those same fields.
	 */
	public String getmUrl() {
		return url;
	}

	public int getiType() {
		return type;
	}

	public String getmCode() {
		return code;
	}

	public String getLogo() {
		return logo;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setmUrl(String mUrl) {
		this.url = mUrl;
	}

	public void setiType(int iType) {
		this.type = iType;
	}

	public void setmCode(String mCode) {
		this.code = mCode;
	}

	public int getIsCanuse() {
		return iscanuse;
	}

	public void setIsCanuse(int isCanuse) {
		this.iscanuse = isCanuse;
	}
	
	
	
	

}
