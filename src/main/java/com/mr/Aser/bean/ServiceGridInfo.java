/*
 * Pairs an int img with a name, both fixed by the constructor and read-only afterwards.
 */
package com.mr.Aser.bean;

public class ServiceGridInfo {

	private int img;
	private String name;

	public ServiceGridInfo(int img, String name) {
		this.img = img;
		this.name = name;
	}

	public int getImg() {
		return img;
	}

	public String getName() {
		return name;
	}
}
