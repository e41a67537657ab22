/*
 * Wraps a single rid string, set once by the constructor and readable only.
 */
package com.mr.Aser.bean;

public class StoreRoom {

	private String rid;

	public StoreRoom(String rid) {
		this.rid = rid;
	}

	public String getRid() {
		return rid;
	}
}
