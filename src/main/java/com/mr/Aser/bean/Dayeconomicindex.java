/*
 * Groups a list of Economicindex entries under one publishtime string.
 */
package com.mr.Aser.bean;

import java.util.List;

public class Dayeconomicindex {

	private String publishtime;
	/**
	 * Null until setElist, which keeps the caller's list reference.
	 */
	private List<Economicindex> elist;

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public List<Economicindex> getElist() {
		return elist;
	}

	public void setElist(List<Economicindex> elist) {
		this.elist = elist;
	}
}
