/*
 * Record of a message's id, title, time and summary, each a string with a getter and setter.
 */
package com.mr.Aser.bean;

public class Commonmessage {

	private String id;
	private String title;
	/**
	 * Time is text as set, with no parsing here.
	 */
	private String time;
	private String summary;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
