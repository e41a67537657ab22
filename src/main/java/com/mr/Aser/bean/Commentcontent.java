/*
 * Record of one comment's id, userId, trueName, headurl and content strings; id and userId can be
 * set but not read back.
 */
package com.mr.Aser.bean;

public class Commentcontent {

	private String id;
	private String userId;
	private String trueName;
	/**
	 * Stored as a plain string; nothing here loads or checks it.
	 */
	private String headurl;
	private String content;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
