/*
 * Holds code, message, name and uId strings with getters and setters; the uId accessors are
 * spelled getuId and setuId, with a lowercase u.
 */
package com.mr.Aser.bean;

public class UserT {

	private String code;
	private String message;
	private String name;
	private String uId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}
}
