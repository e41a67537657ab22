/*
 * Describes one product through eight string fields, each with a getter and setter, with no
 * conversion or validation of any value.
 */
package com.mr.Aser.bean;

public class Product {

	private String typeId;
	private String code;
	private String name;
	private String unit;
	/**
	 * commissionRate and the single commission min and max are kept as text; nothing here parses
	 * them or enforces that the min is not above the max.
	 */
	private String commissionRate;
	/**
	 * marginRatioList is one string, not a collection; any splitting into separate ratios has to
	 * happen in the code that reads it.
	 */
	private String marginRatioList;
	private String singleCommissionMinNum;
	private String singleCommissionMaxNum;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getCommissionRate() {
		return commissionRate;
	}

	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}

	public String getMarginRatioList() {
		return marginRatioList;
	}

	public void setMarginRatioList(String marginRatioList) {
		this.marginRatioList = marginRatioList;
	}

	public String getSingleCommissionMinNum() {
		return singleCommissionMinNum;
	}

	public void setSingleCommissionMinNum(String singleCommissionMinNum) {
		this.singleCommissionMinNum = singleCommissionMinNum;
	}

	public String getSingleCommissionMaxNum() {
		return singleCommissionMaxNum;
	}

	public void setSingleCommissionMaxNum(String singleCommissionMaxNum) {
		this.singleCommissionMaxNum = singleCommissionMaxNum;
	}
}
