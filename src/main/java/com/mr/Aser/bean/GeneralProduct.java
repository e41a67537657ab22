package com.mr.Aser.bean;

public class GeneralProduct {

	private String code;
	private String quoteTime;
	private String last;
	private String open;
	private String high;
	private String low;
	private String lastClose;
	private String buy;
	private String sell;
	private String lastSettle;

	public GeneralProduct(String code, String quoteTime, String last, String open, String high,
			String low, String lastClose, String buy, String sell) {
		this.code = code;
		this.quoteTime = quoteTime;
		this.last = last;
		this.open = open;
		this.high = high;
		this.low = low;
		this.lastClose = lastClose;
		this.buy = buy;
		this.sell = sell;
	}

	public String getLast() {
		return last;
	}

	/**
	 * lastSettle stays null until this is called, because the constructor does not take it.
	 */
	public void setLastSettle(String lastSettle) {
		this.lastSettle = lastSettle;
	}
}
