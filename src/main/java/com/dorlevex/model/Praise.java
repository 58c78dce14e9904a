/*
 * Holds one rating record as a plain bean with no constructor, so every field starts at 0, false
 * or null until a setter runs. The fields fall into two parallel groups marked by c and r
 * prefixes. Each group has a long timestamp, a boolean enable flag, a remark and five int values.
 * Alongside these are the order it belongs to, the order's type, an id, a name, sid, and the cuser
 * and vuser strings.
 */
package com.dorlevex.model;

public class Praise {
	
	/**
	 * The c group: a timestamp, an enable flag, a remark, the cuser who is attached, and five int
	 * scores.
	 */
	long cdatetime;
	boolean cenable;
	String cremark;
	String cuser;
	int cvalue1 ;
	int cvalue2 ;
	int cvalue3 ;
	int cvalue4 ;
	int cvalue5 ;
	
	/**
	 * id uses lower case here, with getId and setId, unlike the upper-case ID in the other model
	 * classes.
	 */
	int id ;
	String name ;
	String orderno;
	int ordertype;
	String sid;
	/**
	 * The r group mirrors the c group, with its own timestamp, flag, remark and five scores. It
	 * has no user field of its own; vuser is listed after it.
	 */
	long rdatetime;
	boolean renable;
	String rremark;
	int rvalue1 ;
	int rvalue2 ;
	int rvalue3 ;
	int rvalue4 ;
	int rvalue5 ;
	String vuser;
	
	
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getCuser() {
		return cuser;
	}
	public void setCuser(String cuser) {
		this.cuser = cuser;
	}
	public String getVuser() {
		return vuser;
	}
	public void setVuser(String vuser) {
		this.vuser = vuser;
	}
	/**
	 * The r and c accessors are declared out of numeric order, so find them by name rather than by
	 * position.
	 */
	public int getRvalue2() {
		return rvalue2;
	}
	public void setRvalue2(int rvalue2) {
		this.rvalue2 = rvalue2;
	}
	public int getRvalue1() {
		return rvalue1;
	}
	public void setRvalue1(int rvalue1) {
		this.rvalue1 = rvalue1;
	}




	
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public int getOrdertype() {
		return ordertype;
	}
	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}
	public long getCdatetime() {
		return cdatetime;
	}
	public void setCdatetime(long cdatetime) {
		this.cdatetime = cdatetime;
	}
	public int getRvalue5() {
		return rvalue5;
	}
	public void setRvalue5(int rvalue5) {
		this.rvalue5 = rvalue5;
	}
	public int getRvalue4() {
		return rvalue4;
	}
	public void setRvalue4(int rvalue4) {
		this.rvalue4 = rvalue4;
	}

	public String getCremark() {
		return cremark;
	}
	public void setCremark(String cremark) {
		this.cremark = cremark;
	}
	public int getRvalue3() {
		return rvalue3;
	}
	public void setRvalue3(int rvalue3) {
		this.rvalue3 = rvalue3;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRremark() {
		return rremark;
	}
	public void setRremark(String rremark) {
		this.rremark = rremark;
	}
	public int getCvalue1() {
		return cvalue1;
	}
	public void setCvalue1(int cvalue1) {
		this.cvalue1 = cvalue1;
	}
	public long getRdatetime() {
		return rdatetime;
	}
	public void setRdatetime(long rdatetime) {
		this.rdatetime = rdatetime;
	}
	public int getCvalue2() {
		return cvalue2;
	}
	public void setCvalue2(int cvalue2) {
		this.cvalue2 = cvalue2;
	}
	public boolean isCenable() {
		return cenable;
	}
	public void setCenable(boolean cenable) {
		this.cenable = cenable;
	}
	public int getCvalue3() {
		return cvalue3;
	}
	public void setCvalue3(int cvalue3) {
		this.cvalue3 = cvalue3;
	}
	public int getCvalue4() {
		return cvalue4;
	}
	public void setCvalue4(int cvalue4) {
		this.cvalue4 = cvalue4;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCvalue5() {
		return cvalue5;
	}
	public void setCvalue5(int cvalue5) {
		this.cvalue5 = cvalue5;
	}
	public boolean isRenable() {
		return renable;
	}
	public void setRenable(boolean renable) {
		this.renable = renable;
	}

}
