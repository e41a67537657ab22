package com.mr.Aser.bean;

public class LiveRoomAndMember {

	/**
	 * There is no constructor with arguments and no copy method, so building one from other
	 * records means calling each setter, and any field that is skipped stays null.
	 */
	private String id;
	private String name;
	private String clickcount;
	private String level;
	private String subject;
	private String subjectintro;
	private String createid;
	private String truename;
	private String headurl;
	private String roomcreate;
	private String maxim;
	private String dealfunc;
	/**
	 * Named adeptProduct here but adept_product in Memberinfo, so a mapper that matches field
	 * names exactly would not pair the two.
	 */
	private String adeptProduct;
	private String worktime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setClickcount(String clickcount) {
		this.clickcount = clickcount;
	}

	public void setLevel(String level) {
		this.level = level;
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

	public String getCreateid() {
		return createid;
	}

	public void setCreateid(String createid) {
		this.createid = createid;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getRoomcreate() {
		return roomcreate;
	}

	public void setRoomcreate(String roomcreate) {
		this.roomcreate = roomcreate;
	}

	public String getMaxim() {
		return maxim;
	}

	public void setMaxim(String maxim) {
		this.maxim = maxim;
	}

	public String getDealfunc() {
		return dealfunc;
	}

	public void setDealfunc(String dealfunc) {
		this.dealfunc = dealfunc;
	}

	public void setAdeptProduct(String adeptProduct) {
		this.adeptProduct = adeptProduct;
	}

	public String getWorktime() {
		return worktime;
	}

	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}
}
