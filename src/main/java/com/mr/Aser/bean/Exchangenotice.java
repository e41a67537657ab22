/*
 * Notice record of id, title, content, exchange_id and publish_date strings; exchange_id can be
 * set but not read back.
 */
package com.mr.Aser.bean;

public class Exchangenotice {

	private String id;
	private String title;
	private String content;
	/**
	 * Kept only as a string id, not a reference to any object.
	 */
	private String exchange_id;
	/**
	 * Stored as given, with no date parsing.
	 */
	private String publish_date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExchange_id(String exchange_id) {
		this.exchange_id = exchange_id;
	}

	public String getPublish_date() {
		return publish_date;
	}

	public void setPublish_date(String publish_date) {
		this.publish_date = publish_date;
	}
}
