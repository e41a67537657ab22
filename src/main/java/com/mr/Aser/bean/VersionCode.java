/*
 * Holds innerversion and urlname strings with plain getters and setters; innerversion is text, so
 * any version comparison needs parsing first.
 */
package com.mr.Aser.bean;

public class VersionCode {

	private String innerversion;
	private String urlname;

	public String getInnerversion() {
		return innerversion;
	}

	public void setInnerversion(String innerversion) {
		this.innerversion = innerversion;
	}

	public String getUrlname() {
		return urlname;
	}

	public void setUrlname(String urlname) {
		this.urlname = urlname;
	}
}
