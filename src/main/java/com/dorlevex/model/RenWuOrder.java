/*
 * Holds one task-order record as a serializable bean whose fields are all private Strings. It
 * stores the bill number, goods description and count, sender and receiver names, addresses and
 * phones, a status and a creation time. It has no constructor, so each field is null until its
 * setter runs.
 */
package com.dorlevex.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping members can then make previously serialized instances unreadable.
 */
public class RenWuOrder implements Serializable{
	
	private String billno;
	private String goodsdesc;
	/**
	 * goodsnum and cdatetime are Strings, so their contents are never parsed or checked here.
	 */
	private String goodsnum;
	private String receiveraddress;
	private String receivercellphone;
	private String receivername;
	private String senderaddress;
	private String sendername;
	private String status;
	private String sendercellphone;
	/**
	 * The time is kept as text, whereas Praise keeps its timestamps as long values.
	 */
	private String cdatetime;
	
	public String getBillno() {
		return billno;
	}
	public void setBillno(String billno) {
		this.billno = billno;
	}
	public String getGoodsdesc() {
		return goodsdesc;
	}
	public void setGoodsdesc(String goodsdesc) {
		this.goodsdesc = goodsdesc;
	}
	public String getGoodsnum() {
		return goodsnum;
	}
	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}
	public String getReceiveraddress() {
		return receiveraddress;
	}
	public void setReceiveraddress(String receiveraddress) {
		this.receiveraddress = receiveraddress;
	}
	public String getReceivercellphone() {
		return receivercellphone;
	}
	public void setReceivercellphone(String receivercellphone) {
		this.receivercellphone = receivercellphone;
	}
	public String getReceivername() {
		return receivername;
	}
	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}
	public String getSenderaddress() {
		return senderaddress;
	}
	public void setSenderaddress(String senderaddress) {
		this.senderaddress = senderaddress;
	}
	public String getSendername() {
		return sendername;
	}
	public void setSendername(String sendername) {
		this.sendername = sendername;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCdatetime() {
		return cdatetime;
	}
	public void setCdatetime(String cdatetime) {
		this.cdatetime = cdatetime;
	}
	public String getSendercellphone() {
		return sendercellphone;
	}
	public void setSendercellphone(String sendercellphone) {
		this.sendercellphone = sendercellphone;
	}
}
