package com.mr.Aser.bean;

public class LiveRoom {

	/**
	 * id, oid, pid, anchorid, subid and createid are independent Strings; nothing here checks that
	 * they refer to existing records or to each other.
	 */
	private String id;
	private String oid;
	private String pid;
	private String name;
	private String pictureurl;
	/**
	 * clickcount is text, so comparing counts as Strings orders them by characters:
	 * "9".compareTo("10") is positive, so "9" sorts after "10". Parse with Integer.parseInt before
	 * sorting numerically.
	 */
	private String clickcount;
	private String level;
	private String subject;
	private String subjectintro;
	private String anchorid;
	private String anchoridname;
	private String anchoridimg;
	/**
	 * starttime and endtime are unparsed text; nothing checks their format or that endtime comes
	 * after starttime.
	 */
	private String starttime;
	private String endtime;
	private String pwd;
	private String desp;
	/**
	 * status and state are separate free-form Strings, and their setters accept any value,
	 * including an empty string.
	 */
	private String status;
	private String hostname;
	private String subid;
	private String trend;
	private String type;
	private String state;
	private String createid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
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

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getDesp() {
		return desp;
	}

	public void setDesp(String desp) {
		this.desp = desp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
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

	public void setType(String type) {
		this.type = type;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCreateid(String createid) {
		this.createid = createid;
	}
}
