/*
 * Holds a begin fund, an end fund and a margin ratio, all kept as strings and read through
 * getters.
 */
package com.mr.Aser.bean;

public class MarginRatios {

	private String beginfund;
	private String endfund;
	private String marginRatio;

	public String getBeginfund() {
		return beginfund;
	}

	public String getEndfund() {
		return endfund;
	}

	public String getMarginRatio() {
		return marginRatio;
	}
}
