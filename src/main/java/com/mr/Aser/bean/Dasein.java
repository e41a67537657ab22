/*
 * Named entry with fullname, name, type and order strings; fullname can be set but not read back.
 */
package com.mr.Aser.bean;

public class Dasein {

	private String fullname;
	private String name;
	private String type;
	/**
	 * order is text, so numeric ordering needs parsing.
	 */
	private String order;

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
