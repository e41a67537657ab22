package com.mr.Aser.bean;

public class MinProduct {

	private String code;
	/**
	 * max and min are text, so compareTo works character by character: "100.5".compareTo("99.8")
	 * is negative even though 100.5 is larger. Nothing enforces min not exceeding max, so parse
	 * before comparing.
	 */
	private String max;
	private String maxTime;
	private String min;
	private String minTime;
	private String totaltime;
	private String open;
	private String close;
	private String last;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(String maxTime) {
		this.maxTime = maxTime;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMinTime() {
		return minTime;
	}

	public void setMinTime(String minTime) {
		this.minTime = minTime;
	}

	public void setTotaltime(String totaltime) {
		this.totaltime = totaltime;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}
}
