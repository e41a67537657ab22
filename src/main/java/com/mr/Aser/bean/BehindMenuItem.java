/*
 * Mutable pair of an int icon value and a name for one menu entry.
 */
package com.mr.Aser.bean;

public class BehindMenuItem {

	/**
	 * Zero until setIcon is called.
	 */
	private int icon;
	private String name;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
