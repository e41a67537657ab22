/*
 * Holds one notification record as five strings (id, title, publish, publishTime, endTime), each
 * with a plain getter and setter; the time fields are kept as raw text, and nothing here parses,
 * orders or checks them.
 */
package com.mr.Aser.bean;

public class MoreNotificationBean {

	private String id;
	private String title;
	private String publish;
	private String publishTime;
	private String endTime;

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

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
