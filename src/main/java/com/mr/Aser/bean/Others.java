/*
 * Pairs two strings, emId and emN, each with a plain getter and setter and no checks.
 */
package com.mr.Aser.bean;

public class Others {

	private String emId;
	private String emN;

	public String getEmId() {
		return emId;
	}

	public void setEmId(String emId) {
		this.emId = emId;
	}

	public String getEmN() {
		return emN;
	}

	public void setEmN(String emN) {
		this.emN = emN;
	}
}
