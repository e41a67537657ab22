/*
 * Plain string record of one ad entry with id, name, link, content, order and organ fields, filled
 * by setters; content is the only value read back.
 */
package com.mr.Aser.bean;

public class AppAd {

	private String id;
	private String name;
	private String link;
	private String content;
	/**
	 * Held as a string, so any numeric use needs parsing first.
	 */
	private String order;
	private String organId;
	private String organName;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}
}
