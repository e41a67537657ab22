package com.mr.Aser.bean;

public class MinProductMarket {

	private String open;
	private String high;
	private String low;
	private String close;
	private String openTime;
	/**
	 * average is stored as given rather than derived, so changing close or the other fields does
	 * not update it.
	 */
	private String average;

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public void setHigh(String high) {
		this.high = high;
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

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}
}
