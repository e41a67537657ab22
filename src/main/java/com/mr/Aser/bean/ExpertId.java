/*
 * Immutable wrapper around one String, set only by the constructor.
 */
package com.mr.Aser.bean;

public class ExpertId {

	private String eid;

	public ExpertId(String eid) {
		this.eid = eid;
	}

	public String getEid() {
		return eid;
	}
}
