/*
 * Immutable quotation row built in one constructor call; id, a long, has no getter, while the six
 * string fields do.
 */
package com.mr.Aser.bean;

public class DBQuotation {

	private long id;
	private String type;
	private String code;
	private String name;
	/**
	 * last, upnum and uprate are strings, so numeric use needs parsing first.
	 */
	private String last;
	private String upnum;
	private String uprate;

	public DBQuotation(long id, String type, String code, String name, String last, String upnum,
			String uprate) {
		this.id = id;
		this.type = type;
		this.code = code;
		this.name = name;
		this.last = last;
		this.upnum = upnum;
		this.uprate = uprate;
	}

	public String getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getLast() {
		return last;
	}

	public String getUpnum() {
		return upnum;
	}

	public String getUprate() {
		return uprate;
	}
}
