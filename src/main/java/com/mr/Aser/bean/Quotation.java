/*
 * Holds one price snapshot for a code as strings: buy, sell, last, heigh and low, each with a
 * getter and setter.
 */
package com.mr.Aser.bean;

public class Quotation {

	private String code;
	/**
	 * Prices stay as text; parse before comparing, since string order differs from numeric order
	 * ("9" sorts after "10").
	 */
	private String buy;
	private String sell;
	private String last;
	private String heigh;
	private String low;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getHeigh() {
		return heigh;
	}

	public void setHeigh(String heigh) {
		this.heigh = heigh;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}
}
