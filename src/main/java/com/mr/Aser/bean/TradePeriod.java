/*
 * Holds openTime and closeTime strings; closeTime has a getter and setter, openTime only a setter.
 */
package com.mr.Aser.bean;

public class TradePeriod {

	private String openTime;
	private String closeTime;

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}
}
