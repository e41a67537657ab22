package com.mr.Aser.bean;

public class Moposition {

	/**
	 * createtime is unparsed text; String ordering matches time ordering only when all values
	 * share one fixed-width format.
	 */
	private String createtime;
	/**
	 * direction and pendingDirection are separate free-form Strings; setting one never changes the
	 * other.
	 */
	private String direction;
	private String id;
	/**
	 * initialPrice is text, so gain arithmetic needs parsing: with initialPrice "100" and a later
	 * price "103.5", the difference 3.5 appears only after converting both values.
	 */
	private String initialPrice;
	/**
	 * initialVolume, positionVolume and positionVolumeTotal are set independently. Nothing keeps
	 * positionVolume at or below positionVolumeTotal, so "5" and "3" would be stored as they are.
	 */
	private String initialVolume;
	private String pendingDirection;
	private String positionVolume;
	private String positionVolumeTotal;
	private String productCode;
	private String productName;
	/**
	 * stopGainPrice and stopLossPrice are accepted in any order relative to each other and to
	 * initialPrice.
	 */
	private String stopGainPrice;
	private String stopLossPrice;
	private String userid;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInitialPrice() {
		return initialPrice;
	}

	public void setInitialPrice(String initialPrice) {
		this.initialPrice = initialPrice;
	}

	public void setInitialVolume(String initialVolume) {
		this.initialVolume = initialVolume;
	}

	public void setPendingDirection(String pendingDirection) {
		this.pendingDirection = pendingDirection;
	}

	public String getPositionVolume() {
		return positionVolume;
	}

	public void setPositionVolume(String positionVolume) {
		this.positionVolume = positionVolume;
	}

	public void setPositionVolumeTotal(String positionVolumeTotal) {
		this.positionVolumeTotal = positionVolumeTotal;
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

	public String getStopGainPrice() {
		return stopGainPrice;
	}

	public void setStopGainPrice(String stopGainPrice) {
		this.stopGainPrice = stopGainPrice;
	}

	public String getStopLossPrice() {
		return stopLossPrice;
	}

	public void setStopLossPrice(String stopLossPrice) {
		this.stopLossPrice = stopLossPrice;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
