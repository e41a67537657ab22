/*
 * Holds one room member as userid, name and headimg strings, each with a plain getter and setter
 * and no checks on any value.
 */
package com.mr.Aser.bean;

public class Roomusers {

	private String userid;
	private String name;
	private String headimg;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
}
