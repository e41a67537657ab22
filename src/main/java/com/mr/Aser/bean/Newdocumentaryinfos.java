/*
 * Holds one record as six string fields set through setters; truename, oprate_type, exchange_name,
 * content and createtime can be read back through getters, while id has a setter only.
 */
package com.mr.Aser.bean;

public class Newdocumentaryinfos {

	private String id;
	private String truename;
	private String oprate_type;
	private String exchange_name;
	private String content;
	/**
	 * createtime is stored exactly as given; no date parsing or format check happens in this
	 * class.
	 */
	private String createtime;

	public void setId(String id) {
		this.id = id;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getOprate_type() {
		return oprate_type;
	}

	public void setOprate_type(String oprate_type) {
		this.oprate_type = oprate_type;
	}

	public String getExchange_name() {
		return exchange_name;
	}

	public void setExchange_name(String exchange_name) {
		this.exchange_name = exchange_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
