package com.mr.Aser.bean;

public class Mohistory {

	private String commission;
	/**
	 * createtime is unparsed text, so sorting records by it with String order matches time order
	 * only if every value has the same fixed-width format.
	 */
	private String createtime;
	/**
	 * dealType, offsetType, operateType and type are four separate free-form Strings; no value set
	 * is defined here, and nothing ties one to another.
	 */
	private String dealType;
	private String direction;
	private String entrustid;
	/**
	 * gainLoss is text that may carry a sign, such as "-12.5". Totalling records needs parsing
	 * first: "-12.5" and "30" parse to a sum of 17.5, whereas joining the Strings gives "-12.530".
	 */
	private String gainLoss;
	private String id;
	private String offsetType;
	private String operateType;
	private String positionid;
	private String price;
	private String productCode;
	private String productName;
	private String type;
	private String userid;
	/**
	 * volume and price are kept as text; multiplying them needs parsing, e.g. "2" and "10.5" give
	 * 21.0 only after Double.parseDouble.
	 */
	private String volume;

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getDealType() {
		return dealType;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setEntrustid(String entrustid) {
		this.entrustid = entrustid;
	}

	public String getGainLoss() {
		return gainLoss;
	}

	public void setGainLoss(String gainLoss) {
		this.gainLoss = gainLoss;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOffsetType(String offsetType) {
		this.offsetType = offsetType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}
}
