/*
 * Article-style record of strings, with id, pictureurl, title, summary, content and createdate
 * readable, and publishid, publishers, type, istop and clickcount only settable.
 */
package com.mr.Aser.bean;

public class DataScan {

	private String id;
	/**
	 * Holds only the address string; no image is stored in this class.
	 */
	private String pictureurl;
	private String title;
	private String summary;
	private String content;
	/**
	 * createdate is kept as given, with no date parsing.
	 */
	private String createdate;
	private String publishid;
	private String publishers;
	private String type;
	/**
	 * istop stays a string, not a boolean.
	 */
	private String istop;
	/**
	 * clickcount is text, so counting or comparing needs parsing.
	 */
	private String clickcount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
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

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setPublishid(String publishid) {
		this.publishid = publishid;
	}

	public void setPublishers(String publishers) {
		this.publishers = publishers;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public void setClickcount(String clickcount) {
		this.clickcount = clickcount;
	}
}
