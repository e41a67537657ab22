/*
 * Groups a list of Product entries under a type code and type name, all set and read through
 * accessors.
 */
package com.mr.Aser.bean;

import java.util.List;

public class CatalogInfo {

	private String typeCode;
	private String typeName;
	/**
	 * Null until setpList; the stored list is the caller's own.
	 */
	private List<Product> pList;

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<Product> getpList() {
		return pList;
	}

	public void setpList(List<Product> pList) {
		this.pList = pList;
	}
}
