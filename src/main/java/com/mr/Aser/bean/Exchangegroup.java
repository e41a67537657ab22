/*
 * Pairs an exchange id with its exchangename, both strings read and written through accessors.
 */
package com.mr.Aser.bean;

public class Exchangegroup {

	private String id;
	private String exchangename;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExchangename() {
		return exchangename;
	}

	public void setExchangename(String exchangename) {
		this.exchangename = exchangename;
	}
}
