/*
 * Mutable holder of the courier's identity, contact and registration details. Ten of its thirteen
 * fields have getter and setter pairs. It has no logic, so checks and formatting happen in its
 * callers.
 */
package com.dorlevex.model;

/**
 * The courier's account data (AppContext.userinfo). Every field starts as "", so a fresh
 * instance can be compared and measured before login.
 */
public class UserInfo {

	String usercode = "";
	String userkey = "";
	String organization = "";
	String cellphone = "";
	String alias = "";
	String address = "";
	/**
	 * Kept as given, with no change made by this class.
	 */
	String password = "";
	String idcard = "";
	String idcardimg = "";
	String region = "";
	/**
	 * email, remark and zip have getters but no setters, so code outside this package can read
	 * them but not change them.
	 */
	String email = "";
	String remark = "";
	String zip = "";

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getUserkey() {
		return userkey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdcardimg() {
		return idcardimg;
	}

	public void setIdcardimg(String idcardimg) {
		this.idcardimg = idcardimg;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getEmail() {
		return email;
	}

	public String getRemark() {
		return remark;
	}

	public String getZip() {
		return zip;
	}
}
