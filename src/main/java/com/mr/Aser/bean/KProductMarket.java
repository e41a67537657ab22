package com.mr.Aser.bean;

public class KProductMarket {

	private String openTime;
	private String open;
	private String high;
	private String low;
	private String close;
	/**
	 * ma5, ma10 and ma30 are Strings while ma26 is a float, so combining them needs parsing, e.g.
	 * Float.parseFloat("12.5") before any arithmetic.
	 */
	private String ma5;
	private String ma10;
	private String ma30;
	/**
	 * Primitive floats default to 0.0f rather than null, so an unset value reads the same as a
	 * real zero; the String fields above default to null instead.
	 */
	private float ma26;
	private float ema12;
	private float ema26;
	/**
	 * A float holds about seven significant decimal digits: 123456.789 stored here comes back as
	 * 123456.79, so values needing more precision lose their trailing digits.
	 */
	private float dif;
	private float dea;
	private float macd;
	private float rsv;
	private float k;
	private float d;
	private float j;
	private float rsi;
	private float mb;
	private float boll_up;
	private float boll_dn;
	/**
	 * action is an int that defaults to 0, and this class defines no particular values for it.
	 */
	private int action;

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getMa5() {
		return ma5;
	}

	public void setMa5(String ma5) {
		this.ma5 = ma5;
	}

	public String getMa10() {
		return ma10;
	}

	public void setMa10(String ma10) {
		this.ma10 = ma10;
	}

	public String getMa30() {
		return ma30;
	}

	public void setMa30(String ma30) {
		this.ma30 = ma30;
	}

	public float getMa26() {
		return ma26;
	}

	public void setMa26(float ma26) {
		this.ma26 = ma26;
	}

	public float getEma12() {
		return ema12;
	}

	public void setEma12(float ema12) {
		this.ema12 = ema12;
	}

	public float getEma26() {
		return ema26;
	}

	public void setEma26(float ema26) {
		this.ema26 = ema26;
	}

	public float getDif() {
		return dif;
	}

	public void setDif(float dif) {
		this.dif = dif;
	}

	public float getDea() {
		return dea;
	}

	public void setDea(float dea) {
		this.dea = dea;
	}

	public float getMacd() {
		return macd;
	}

	public void setMacd(float macd) {
		this.macd = macd;
	}

	public float getRsv() {
		return rsv;
	}

	public void setRsv(float rsv) {
		this.rsv = rsv;
	}

	public float getK() {
		return k;
	}

	public void setK(float k) {
		this.k = k;
	}

	public float getD() {
		return d;
	}

	public void setD(float d) {
		this.d = d;
	}

	public float getJ() {
		return j;
	}

	public void setJ(float j) {
		this.j = j;
	}

	public float getRsi() {
		return rsi;
	}

	public void setRsi(float rsi) {
		this.rsi = rsi;
	}

	public float getMb() {
		return mb;
	}

	public void setMb(float mb) {
		this.mb = mb;
	}

	public float getBoll_up() {
		return boll_up;
	}

	public void setBoll_up(float boll_up) {
		this.boll_up = boll_up;
	}

	public float getBoll_dn() {
		return boll_dn;
	}

	public void setBoll_dn(float boll_dn) {
		this.boll_dn = boll_dn;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}
}
