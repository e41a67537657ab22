/*
 * Carries one order row as fourteen string fields, each with a getter and setter, and implements
 * Serializable; since every field is a String, the whole object can be serialized as is.
 */
package com.mr.Aser.bean;

import java.io.Serializable;

public class OrderQueryWT implements Serializable {

	/**
	 * orderNo has no uniqueness, format or null check here; whatever string is set, including
	 * null, is returned unchanged.
	 */
	private String orderNo;
	private String coi;
	private String coid;
	private String type;
	/**
	 * qty, pri, stoploss and stopprofit are held as text, so code that needs numbers must parse
	 * them and handle null or non-numeric values itself; string comparison would put "9" after
	 * "10".
	 */
	private String qty;
	private String pri;
	private String ot;
	private String sef;
	private String sta;
	private String stoploss;
	private String stopprofit;
	private String fmar;
	private String ffee;
	private String hno;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCoi() {
		return coi;
	}

	public void setCoi(String coi) {
		this.coi = coi;
	}

	public String getCoid() {
		return coid;
	}

	public void setCoid(String coid) {
		this.coid = coid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getPri() {
		return pri;
	}

	public void setPri(String pri) {
		this.pri = pri;
	}

	public String getOt() {
		return ot;
	}

	public void setOt(String ot) {
		this.ot = ot;
	}

	public String getSef() {
		return sef;
	}

	public void setSef(String sef) {
		this.sef = sef;
	}

	public String getSta() {
		return sta;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}

	public String getStoploss() {
		return stoploss;
	}

	public void setStoploss(String stoploss) {
		this.stoploss = stoploss;
	}

	public String getStopprofit() {
		return stopprofit;
	}

	public void setStopprofit(String stopprofit) {
		this.stopprofit = stopprofit;
	}

	public String getFmar() {
		return fmar;
	}

	public void setFmar(String fmar) {
		this.fmar = fmar;
	}

	public String getFfee() {
		return ffee;
	}

	public void setFfee(String ffee) {
		this.ffee = ffee;
	}

	public String getHno() {
		return hno;
	}

	public void setHno(String hno) {
		this.hno = hno;
	}
}
