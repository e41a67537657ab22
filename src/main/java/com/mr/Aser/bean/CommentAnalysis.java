/*
 * Article-style record of string fields such as title, summary, content and dates, plus a decoded
 * Bitmap; isvisible, publishid, publishers, istop, section and clickcount can be set but not read
 * back.
 */
package com.mr.Aser.bean;

import android.graphics.Bitmap;

public class CommentAnalysis {

	private String id;
	private String title;
	/**
	 * Only the address string; nothing in this class turns it into the image field.
	 */
	private String pictureurl;
	private String summary;
	private String content;
	private String createdate;
	/**
	 * Flags such as this and istop stay strings, not booleans, exactly as set.
	 */
	private String isvisible;
	private String publishid;
	private String publishers;
	private String type;
	private String istop;
	private String section;
	private String clickcount;
	/**
	 * Null until setImage; holding a Bitmap keeps its pixel memory alive as long as this object is
	 * reachable.
	 */
	private Bitmap image;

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

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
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

	public void setIsvisible(String isvisible) {
		this.isvisible = isvisible;
	}

	public void setPublishid(String publishid) {
		this.publishid = publishid;
	}

	public void setPublishers(String publishers) {
		this.publishers = publishers;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setClickcount(String clickcount) {
		this.clickcount = clickcount;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
