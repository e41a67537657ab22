package com.mr.Aser.bean;

public class Moentrust {

	private String id;
	private String userid;
	private String product_code;
	private String product_name;
	private String contract;
	private String trade_type;
	/**
	 * direction and pending_direction are independent text values, and nothing here keeps them
	 * consistent.
	 */
	private String direction;
	private String pending_direction;
	private String type;
	private String status;
	private String price;
	/**
	 * price, stop_gain_price and stop_loss_price are text with no ordering enforced; a
	 * stop_loss_price above price, for example, is accepted as it is.
	 */
	private String stop_gain_price;
	private String stop_loss_price;
	private String createtime;
	/**
	 * positionid and id are plain Strings; this class keeps no link to a Moposition with a
	 * matching id.
	 */
	private String positionid;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setPending_direction(String pending_direction) {
		this.pending_direction = pending_direction;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStop_gain_price(String stop_gain_price) {
		this.stop_gain_price = stop_gain_price;
	}

	public void setStop_loss_price(String stop_loss_price) {
		this.stop_loss_price = stop_loss_price;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}
}
