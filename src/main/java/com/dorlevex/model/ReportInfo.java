/*
 * Mutable holder for one problem-parcel report. It holds the chosen type as key and label, the
 * parcel code, a picture path, a remark, and where and when the report was made. It has no logic,
 * and each field has a getter and setter pair.
 */
package com.dorlevex.model;

/**
 * A problem-parcel report. String fields start as "", so getStrkey() can be compared before a
 * type is picked.
 */
public class ReportInfo {

	String strkey = "";
	String strvalue = "";
	String expresscode = "";
	String imgpath = "";
	String remark = "";
	String reportaddress = "";
	/**
	 * The numeric fields have no initializer, so they stay 0 until set.
	 */
	long reportdate;
	double lon;
	double lat;

	public String getStrkey() {
		return strkey;
	}

	public void setStrkey(String strkey) {
		this.strkey = strkey;
	}

	public String getStrvalue() {
		return strvalue;
	}

	public void setStrvalue(String strvalue) {
		this.strvalue = strvalue;
	}

	public String getExpresscode() {
		return expresscode;
	}

	public void setExpresscode(String expresscode) {
		this.expresscode = expresscode;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReportaddress() {
		return reportaddress;
	}

	public void setReportaddress(String reportaddress) {
		this.reportaddress = reportaddress;
	}

	public long getReportdate() {
		return reportdate;
	}

	public void setReportdate(long reportdate) {
		this.reportdate = reportdate;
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
}
