/*
 * Holds one order as a serializable bean: identity, goods, sender and receiver contacts, location,
 * pricing, status and timestamps. An order is built either empty and then filled through setters,
 * or all at once through the positional constructor, which sets every instance field except
 * isovertime. Most fields have package access, so other classes in this package can read or write
 * them without the accessors. Because the class is serializable, its field names and types make up
 * its stored and transferred form.
 */
package com.dorlevex.model;

import java.io.Serializable;

public class Order implements Serializable {
	
	/**
	 * Pinned at 1L, so Java serialization still accepts older streams after fields change. Added
	 * fields come back with default values, and fields missing from the class are ignored.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields without a modifier are package-private, so code in com.dorlevex.model can bypass the
	 * setters.
	 */
	String key;
	/**
	 * addprice is an int while price is a double, and both timestamps are longs.
	 */
	int addprice ;
	String address ;
	String callid;
	String gooddesc;
	String goodsname ;
	int ID ;
	long idatetime ;
	double lat ;
	double lng ;
	String name ;
	String orderno;
	String orderstatus ;
	double price ;
	String receiveuser;
	String remark ;
	String sid ;
	String specialrequire;
	long updatetime ;
	String usercode;
	double weight ;
	String voicefile;
	String sendphone;
	private String fromType;
	private String receivePhone;
	private String receiveUserName;
	private String sendUserName;
	/**
	 * goodsnum and valume are kept as Strings, not numbers.
	 */
	private String goodsnum;
	
	
	public String getVoicefile() {
		return voicefile;
	}
	public void setVoicefile(String voicefile) {
		this.voicefile = voicefile;
	}
	int packagecount ;
	String valume ;
	/**
	 * Starts as an empty string only for the no-argument constructor. The full constructor
	 * overwrites it with whatever is passed, null included.
	 */
	private String otherorderno = "";
	
	/**
	 * Not a constructor parameter, so it is false until setIsovertime is called.
	 */
	boolean isovertime;


	public Order() {
		super();
	}
	
	/**
	 * Takes 31 arguments purely by position, and long runs of adjacent String parameters mean a
	 * swapped argument still compiles. When adding a field, extend this list and every caller in
	 * the same order. The id argument is stored in the upper-case ID field.
	 */
	public Order( String key, int addprice, String address, String callid,
			String gooddesc, String goodsname, int id, long idatetime,
			double lat, double lng, String name, String orderno,
			String orderstatus, double price, String receiveuser,
			String remark, String sid, String specialrequire, long updatetime,
			String usercode, double weight, String voicefile,String sendphone,int packagecount,String valume,String otherorderno,String fromType,String receivePhone,String receiveUserName,String sendUserName,String goodsnum) {
		super();
		this.key = key;
		this.addprice = addprice;
		this.address = address;
		this.callid = callid;
		this.gooddesc = gooddesc;
		this.goodsname = goodsname;
		this.ID = id;
		this.idatetime = idatetime;
		this.lat = lat;
		this.lng = lng;
		this.name = name;
		this.orderno = orderno;
		this.orderstatus = orderstatus;
		this.price = price;
		this.receiveuser = receiveuser;
		this.remark = remark;
		this.sid = sid;
		this.specialrequire = specialrequire;
		this.updatetime = updatetime;
		this.usercode = usercode;
		this.weight = weight;
		this.voicefile = voicefile;
		this.sendphone = sendphone;
		this.packagecount = packagecount;
		this.valume = valume;
		this.otherorderno = otherorderno;
		this.fromType = fromType;
		this.receivePhone = receivePhone;
		this.receiveUserName = receiveUserName;
		this.sendUserName = sendUserName; 
		this.goodsnum = goodsnum;
	}
	
	/**
	 * getID and setID work on the upper-case ID field that the constructor fills from its id
	 * argument.
	 */
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getAddprice() {
		return addprice;
	}
	public void setAddprice(int addprice) {
		this.addprice = addprice;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCallid() {
		return callid;
	}
	public void setCallid(String callid) {
		this.callid = callid;
	}
	public String getGooddesc() {
		return gooddesc;
	}
	public void setGooddesc(String gooddesc) {
		this.gooddesc = gooddesc;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public long getIdatetime() {
		return idatetime;
	}
	public void setIdatetime(long idatetime) {
		this.idatetime = idatetime;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getReceiveuser() {
		return receiveuser;
	}
	public void setReceiveuser(String receiveuser) {
		this.receiveuser = receiveuser;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getSpecialrequire() {
		return specialrequire;
	}
	public void setSpecialrequire(String specialrequire) {
		this.specialrequire = specialrequire;
	}
	public long getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
	public String getUsercode() {
		return usercode;
	}
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public String getSendphone() {
		return sendphone;
	}
	public void setSendphone(String sendphone) {
		this.sendphone = sendphone;
	}

	public int getPackagecount() {
		return packagecount;
	}

	public void setPackagecount(int packagecount) {
		this.packagecount = packagecount;
	}

	public String getValume() {
		return valume;
	}

	public void setValume(String valume) {
		this.valume = valume;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Follows the boolean accessor pattern on the field name, which gives the doubled isIs prefix.
	 */
	public boolean isIsovertime() {
		return isovertime;
	}

	public void setIsovertime(boolean isovertime) {
		this.isovertime = isovertime;
	}

	/**
	 * Returns "" rather than null for an order built with the no-argument constructor and never
	 * given an otherorderno.
	 */
	public String getOtherorderno() {
		return otherorderno;
	}

	public void setOtherorderno(String otherorderno) {
		this.otherorderno = otherorderno;
	}

	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getReceivePhone() {
		return receivePhone;
	}

	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}

	public String getReceiveUserName() {
		return receiveUserName;
	}

	public void setReceiveUserName(String receiveUserName) {
		this.receiveUserName = receiveUserName;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public String getGoodsnum() {
		return goodsnum;
	}

	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}
}
