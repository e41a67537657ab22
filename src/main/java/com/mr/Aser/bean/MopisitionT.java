package com.mr.Aser.bean;

public class MopisitionT {

	private String coi;
	private String ty;
	/**
	 * cqty and oqty are text, so arithmetic needs parsing: "3" + "2" on Strings yields "32", not
	 * 5.
	 */
	private String cqty;
	private String oqty;
	private String hp;
	private String pr;
	private String mar;
	/**
	 * stoploss and stopprofit are text, and nothing here checks them against each other or against
	 * other fields, so any value is accepted.
	 */
	private String stoploss;
	private String stopprofit;
	private String ort;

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

	public String getCqty() {
		return cqty;
	}

	public void setCqty(String cqty) {
		this.cqty = cqty;
	}

	public String getOqty() {
		return oqty;
	}

	public void setOqty(String oqty) {
		this.oqty = oqty;
	}

	public String getHp() {
		return hp;
	}

	public void setHp(String hp) {
		this.hp = hp;
	}

	public String getPr() {
		return pr;
	}

	public void setPr(String pr) {
		this.pr = pr;
	}

	public String getMar() {
		return mar;
	}

	public void setMar(String mar) {
		this.mar = mar;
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

	public String getOrt() {
		return ort;
	}

	public void setOrt(String ort) {
		this.ort = ort;
	}
}
