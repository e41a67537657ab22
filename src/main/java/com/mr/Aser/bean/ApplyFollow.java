/*
 * Immutable pair of strings, isError and result, fixed in the constructor and only read
 * afterwards.
 */
package com.mr.Aser.bean;

public class ApplyFollow {

	private String isError;
	private String result;

	public ApplyFollow(String isError, String result) {
		this.isError = isError;
		this.result = result;
	}

	public String getIsError() {
		return isError;
	}

	public String getResult() {
		return result;
	}
}
