/*
 * Holds the detail of one pushed item as title, content and createdate strings with plain getters
 * and setters; createdate is not parsed.
 */
package com.mr.Aser.bean;

public class PushContentDetial {

	private String title;
	private String content;
	private String createdate;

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

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
}
