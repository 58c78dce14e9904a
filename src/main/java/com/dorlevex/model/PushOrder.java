/*
 * Holds one pushed order request as a plain bean with no constructor. Every field starts at 0,
 * false or null except otherorderno, which starts as "". The bean records three coordinate pairs
 * (call, send and receive), send and receive addresses and contacts, goods details, pricing,
 * counters, state and timestamps. Several fields parallel those in Order but differ in type or
 * name, so values copied between the two classes need converting.
 */
package com.dorlevex.model;

public class PushOrder {

	/**
	 * Fields without a modifier are package-private, so other classes in com.dorlevex.model can
	 * set them directly.
	 */
	int addprice ;
	int callcount ;
	/**
	 * Each location is kept as a separate lat and lng double pair for the call, receive and send
	 * points.
	 */
	double calllat ;
	double calllng ;
	int calltype ;
	/**
	 * goodstype and calltype are plain ints with no range check; any value is accepted.
	 */
	int goodstype;
	String callid ;
	long idatetime ;
	String name ;
	double price ;
	int pushcount ;
	String receiveaddress ;
	double receivelat ;
	double receivelng ;
	String receivezip ;
	double sendlat ;
	double sendlng ;
	String sid ;
	/**
	 * An int here, while Order keeps specialrequire as a String.
	 */
	int specailrequire;
	String usercode ;
	String usernote ;
	String voicefile ;
	String sendaddress ;
	String orderstate;
	/**
	 * false until setIsneworder is called, because no constructor sets it.
	 */
	boolean isneworder;
	/**
	 * Starts as an empty string, unlike the other object fields, which start null.
	 */
	private String otherorderno = "";
	private String fromType;
	private String receivePhone;
	private String receiveUserName;
	private String sendUserName;
	private String goodsnum;
	private String goodsname;
	private String goodsdesc;
	
	public String getOrderstate() {
		return orderstate;
	}
	public void setOrderstate(String orderstate) {
		this.orderstate = orderstate;
	}
	public boolean isIsneworder() {
		return isneworder;
	}
	public void setIsneworder(boolean isneworder) {
		this.isneworder = isneworder;
	}
	public int getAddprice() {
		return addprice;
	}
	public void setAddprice(int addprice) {
		this.addprice = addprice;
	}
	public int getCallcount() {
		return callcount;
	}
	public void setCallcount(int callcount) {
		this.callcount = callcount;
	}
	public double getCalllat() {
		return calllat;
	}
	public void setCalllat(double calllat) {
		this.calllat = calllat;
	}
	public double getCalllng() {
		return calllng;
	}
	/**
	 * The parameter name differs from the field, but the value is stored in calllng.
	 */
	public void setCalllng(double callng) {
		this.calllng = callng;
	}
	public int getCalltype() {
		return calltype;
	}
	public void setCalltype(int calltype) {
		this.calltype = calltype;
	}
	public int getGoodstype() {
		return goodstype;
	}
	public void setGoodstype(int goodstype) {
		this.goodstype = goodstype;
	}
	/**
	 * getcallId and setcallId are the accessors for the callid field, with lower-case get and set
	 * prefixes.
	 */
	public String getcallId() {
		return callid;
	}
	public void setcallId(String id) {
		this.callid = id;
	}
	public long getIdatetime() {
		return idatetime;
	}
	public void setIdatetime(long idatetime) {
		this.idatetime = idatetime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getPushcount() {
		return pushcount;
	}
	public void setPushcount(int pushcount) {
		this.pushcount = pushcount;
	}
	public String getReceiveaddress() {
		return receiveaddress;
	}
	public void setReceiveaddress(String receiveaddress) {
		this.receiveaddress = receiveaddress;
	}
	public double getReceivelat() {
		return receivelat;
	}
	public void setReceivelat(double receivelat) {
		this.receivelat = receivelat;
	}
	public double getReceivelng() {
		return receivelng;
	}
	public void setReceivelng(double receivelng) {
		this.receivelng = receivelng;
	}
	public String getReceivezip() {
		return receivezip;
	}
	public void setReceivezip(String receivezip) {
		this.receivezip = receivezip;
	}
	public double getSendlat() {
		return sendlat;
	}
	public void setSendlat(double sendlat) {
		this.sendlat = sendlat;
	}
	public double getSendlng() {
		return sendlng;
	}
	public void setSendlng(double sendlng) {
		this.sendlng = sendlng;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public int getSpecailrequire() {
		return specailrequire;
	}
	public void setSpecailrequire(int specailrequire) {
		this.specailrequire = specailrequire;
	}
	public String getUsercode() {
		return usercode;
	}
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	public String getUsernote() {
		return usernote;
	}
	public void setUsernote(String usernote) {
		this.usernote = usernote;
	}
	public String getVoicefile() {
		return voicefile;
	}
	public void setVoicefile(String voicefile) {
		this.voicefile = voicefile;
	}
	public String getSendaddress() {
		return sendaddress;
	}
	public void setSendaddress(String sendaddress) {
		this.sendaddress = sendaddress;
	}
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
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public String getGoodsdesc() {
		return goodsdesc;
	}
	public void setGoodsdesc(String goodsdesc) {
		this.goodsdesc = goodsdesc;
	}
}
