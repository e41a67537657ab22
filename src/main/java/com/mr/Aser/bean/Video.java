/*
 * Holds one video entry as six strings; title, summary, pictureurl, videourl and time have getters
 * and setters, while id can only be set.
 */
package com.mr.Aser.bean;

public class Video {

	private String id;
	private String title;
	private String summary;
	private String pictureurl;
	private String videourl;
	/**
	 * time is stored verbatim and never parsed, so its format is whatever the setter was given.
	 */
	private String time;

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

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
