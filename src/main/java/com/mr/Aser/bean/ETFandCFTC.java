/*
 * Report row of twelve string fields such as report date, open interest, speculative long and
 * short, gold close and volumes; id can be set but not read, and every other field has a getter
 * and setter.
 */
package com.mr.Aser.bean;

public class ETFandCFTC {

	private String id;
	/**
	 * report_date and pubtime are separate strings with no parsing or link between them.
	 */
	private String report_date;
	private String open_interest;
	/**
	 * Long and short are stored separately; no net value is derived here.
	 */
	private String speculative_long;
	private String speculative_short;
	private String gold_close;
	private String pubtime;
	/**
	 * volume_ounce and volume_ton are independent; setting one does not update the other.
	 */
	private String volume_ounce;
	private String volume_ton;
	private String totalvalue;
	/**
	 * more_less is text as set, with no sign or number check.
	 */
	private String more_less;
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public String getReport_date() {
		return report_date;
	}

	public void setReport_date(String report_date) {
		this.report_date = report_date;
	}

	public String getOpen_interest() {
		return open_interest;
	}

	public void setOpen_interest(String open_interest) {
		this.open_interest = open_interest;
	}

	public String getSpeculative_long() {
		return speculative_long;
	}

	public void setSpeculative_long(String speculative_long) {
		this.speculative_long = speculative_long;
	}

	public String getSpeculative_short() {
		return speculative_short;
	}

	public void setSpeculative_short(String speculative_short) {
		this.speculative_short = speculative_short;
	}

	public String getGold_close() {
		return gold_close;
	}

	public void setGold_close(String gold_close) {
		this.gold_close = gold_close;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getVolume_ounce() {
		return volume_ounce;
	}

	public void setVolume_ounce(String volume_ounce) {
		this.volume_ounce = volume_ounce;
	}

	public String getVolume_ton() {
		return volume_ton;
	}

	public void setVolume_ton(String volume_ton) {
		this.volume_ton = volume_ton;
	}

	public String getTotalvalue() {
		return totalvalue;
	}

	public void setTotalvalue(String totalvalue) {
		this.totalvalue = totalvalue;
	}

	public String getMore_less() {
		return more_less;
	}

	public void setMore_less(String more_less) {
		this.more_less = more_less;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
