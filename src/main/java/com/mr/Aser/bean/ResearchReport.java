/*
 * Holds one report listing as five strings: title, summary, pictureurl, createtime and fileurl,
 * each with a getter and setter.
 */
package com.mr.Aser.bean;

public class ResearchReport {

	private String title;
	private String summary;
	private String pictureurl;
	private String createtime;
	/**
	 * fileurl and pictureurl are separate links kept verbatim; nothing in this class fetches or
	 * checks them.
	 */
	private String fileurl;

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

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}
}
