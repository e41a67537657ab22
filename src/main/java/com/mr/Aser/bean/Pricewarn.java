/*
 * Holds a price alert for one code as strings: id, code, name and the upper and lower bounds, and
 * is Serializable because every field is a String.
 */
package com.mr.Aser.bean;

import java.io.Serializable;

public class Pricewarn implements Serializable {

	private String id;
	private String code;
	private String name;
	/**
	 * Both bounds are text; nothing here parses them or checks that topwarnprice is above
	 * lowwarnprice.
	 */
	private String topwarnprice;
	private String lowwarnprice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getTopwarnprice() {
		return topwarnprice;
	}

	public void setTopwarnprice(String topwarnprice) {
		this.topwarnprice = topwarnprice;
	}

	public String getLowwarnprice() {
		return lowwarnprice;
	}

	public void setLowwarnprice(String lowwarnprice) {
		this.lowwarnprice = lowwarnprice;
	}
}
