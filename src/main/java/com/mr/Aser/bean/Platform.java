/*
 * Holds a name and an info string, each with a plain getter and setter and no checks.
 */
package com.mr.Aser.bean;

public class Platform {

	private String name;
	private String info;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
