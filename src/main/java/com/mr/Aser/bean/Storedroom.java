/*
 * Holds one room record as seventeen string fields, each with a setter; all but level and subid
 * also have a getter. Every value, including clickcount, starttime, endtime and state, is kept as
 * raw text without parsing or validation.
 */
package com.mr.Aser.bean;

public class Storedroom {

	/**
	 * id and roomid are distinct fields; setting one never changes the other.
	 */
	private String id;
	private String roomid;
	private String name;
	private String pictureurl;
	/**
	 * clickcount is a string, so incrementing or sorting by it needs parsing first; as text, "9"
	 * sorts after "10".
	 */
	private String clickcount;
	private String level;
	private String subject;
	private String subjectintro;
	/**
	 * anchorid, anchoridname and anchoridimg describe the same anchor but are set independently,
	 * so nothing keeps them consistent.
	 */
	private String anchorid;
	private String anchoridname;
	private String anchoridimg;
	/**
	 * starttime and endtime are not compared here; an end earlier than the start is accepted.
	 */
	private String starttime;
	private String endtime;
	private String subid;
	private String trend;
	private String type;
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}

	public String getClickcount() {
		return clickcount;
	}

	public void setClickcount(String clickcount) {
		this.clickcount = clickcount;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubjectintro() {
		return subjectintro;
	}

	public void setSubjectintro(String subjectintro) {
		this.subjectintro = subjectintro;
	}

	public String getAnchorid() {
		return anchorid;
	}

	public void setAnchorid(String anchorid) {
		this.anchorid = anchorid;
	}

	public String getAnchoridname() {
		return anchoridname;
	}

	public void setAnchoridname(String anchoridname) {
		this.anchoridname = anchoridname;
	}

	public String getAnchoridimg() {
		return anchoridimg;
	}

	public void setAnchoridimg(String anchoridimg) {
		this.anchoridimg = anchoridimg;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setSubid(String subid) {
		this.subid = subid;
	}

	public String getTrend() {
		return trend;
	}

	public void setTrend(String trend) {
		this.trend = trend;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
