package com.mr.Aser.bean;

public class MarginRatios {

	private String beginfund;
	private String endfund;
	private String marginRatio;

	public String getBeginfund() {
		return beginfund;
	}

	public void setBeginfund(String beginfund) {
		this.beginfund = beginfund;
	}

	public String getEndfund() {
		return endfund;
	}

	public void setEndfund(String endfund) {
		this.endfund = endfund;
	}

	public String getMarginRatio() {
		return marginRatio;
	}

	public void setMarginRatio(String marginRatio) {
		this.marginRatio = marginRatio;
	}
}
