/*
 * Holds a code with max and min values, all kept as strings.
 */
package com.mr.Aser.bean;

public class KProduct {

	private String code;
	/**
	 * Max and min stay as text and are never parsed into numbers here.
	 */
	private String max;
	private String min;

	public void setCode(String code) {
		this.code = code;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}
}
