/*
 * Holds one message exchange as seven strings: a user side (username, userImg, usercontent,
 * usertime) and a master side (mastercontent, mastertime), plus anchorid.
 */
package com.mr.Aser.bean;

public class Priletter {

	/**
	 * anchorid and userImg have setters but no getters, so they can be filled but not read back
	 * through this class.
	 */
	private String anchorid;
	private String username;
	private String userImg;
	private String usercontent;
	private String usertime;
	private String mastercontent;
	private String mastertime;

	public void setAnchorid(String anchorid) {
		this.anchorid = anchorid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getUsercontent() {
		return usercontent;
	}

	public void setUsercontent(String usercontent) {
		this.usercontent = usercontent;
	}

	public String getUsertime() {
		return usertime;
	}

	public void setUsertime(String usertime) {
		this.usertime = usertime;
	}

	public String getMastercontent() {
		return mastercontent;
	}

	public void setMastercontent(String mastercontent) {
		this.mastercontent = mastercontent;
	}

	public String getMastertime() {
		return mastertime;
	}

	public void setMastertime(String mastertime) {
		this.mastertime = mastertime;
	}
}
