/*
 * Plain record of one text entry's id, title, name, code, summary, content and creation time, all
 * strings filled through setters; the class exposes no getters.
 */
package com.mr.Aser.bean;

public class AboutOurs {

	private String id;
	private String title;
	private String name;
	private String code;
	private String summary;
	private String content;
	/**
	 * Kept as the raw string given, with no date parsing.
	 */
	private String create_time;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
