/*
 * Pairs a time with a price, both kept as strings and filled through setters after construction.
 */
package com.mr.Aser.bean;

public class LastPrice {

	private String time;
	private String price;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
