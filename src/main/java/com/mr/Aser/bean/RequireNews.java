/*
 * Holds one news entry as six strings (id, title, summary, content, pictureurl, createdate), each
 * with a plain getter and setter.
 */
package com.mr.Aser.bean;

public class RequireNews {

	private String id;
	private String title;
	private String summary;
	private String content;
	/**
	 * pictureurl is stored as given; it is not checked to be a well-formed URL, and null is
	 * accepted.
	 */
	private String pictureurl;
	private String createdate;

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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
}
