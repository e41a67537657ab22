/*
 * Carries one trade row as thirteen string fields, each with a getter and setter, and implements
 * Serializable; since all fields are Strings, the whole object serializes.
 */
package com.mr.Aser.bean;

import java.io.Serializable;

public class TradeQuery implements Serializable {

	private String trn;
	private String coi;
	private String ty;
	private String sef;
	/**
	 * qty is text; sums or comparisons need parsing first, and null or empty values pass through
	 * untouched.
	 */
	private String qty;
	private String pr;
	private String liqpl;
	private String comm;
	private String orn;
	/**
	 * otherid is a separate string from trn and orn; nothing here links or checks them against
	 * each other.
	 */
	private String otherid;
	private String hln;
	private String trt;
	private String ti;

	public String getTrn() {
		return trn;
	}

	public void setTrn(String trn) {
		this.trn = trn;
	}

	public String getCoi() {
		return coi;
	}

	public void setCoi(String coi) {
		this.coi = coi;
	}

	public String getTy() {
		return ty;
	}

	public void setTy(String ty) {
		this.ty = ty;
	}

	public String getSef() {
		return sef;
	}

	public void setSef(String sef) {
		this.sef = sef;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getPr() {
		return pr;
	}

	public void setPr(String pr) {
		this.pr = pr;
	}

	public String getLiqpl() {
		return liqpl;
	}

	public void setLiqpl(String liqpl) {
		this.liqpl = liqpl;
	}

	public String getComm() {
		return comm;
	}

	public void setComm(String comm) {
		this.comm = comm;
	}

	public String getOrn() {
		return orn;
	}

	public void setOrn(String orn) {
		this.orn = orn;
	}

	public String getOtherid() {
		return otherid;
	}

	public void setOtherid(String otherid) {
		this.otherid = otherid;
	}

	public String getHln() {
		return hln;
	}

	public void setHln(String hln) {
		this.hln = hln;
	}

	public String getTrt() {
		return trt;
	}

	public void setTrt(String trt) {
		this.trt = trt;
	}

	public String getTi() {
		return ti;
	}

	public void setTi(String ti) {
		this.ti = ti;
	}
}
