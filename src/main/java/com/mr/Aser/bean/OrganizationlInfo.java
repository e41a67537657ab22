/*
 * Holds one published item as five strings; id, title, content and pubDate have getters and
 * setters, while type can only be set, and pubDate stays raw text.
 */
package com.mr.Aser.bean;

public class OrganizationlInfo {

	private String id;
	private String type;
	private String title;
	private String content;
	private String pubDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
}
