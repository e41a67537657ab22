/*
 * Settings record holding version, orga_code, product name, log_url and a list of Dasein entries;
 * only the product name and the list are read back.
 */
package com.mr.Aser.bean;

import java.util.List;

public class AppSet {

	private String version;
	private String orga_code;
	private String product_name;
	private String log_url;
	/**
	 * Null until setDaseinList, which stores the caller's list reference itself.
	 */
	private List<Dasein> daseinList;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setOrga_code(String orga_code) {
		this.orga_code = orga_code;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setLog_url(String log_url) {
		this.log_url = log_url;
	}

	public List<Dasein> getDaseinList() {
		return daseinList;
	}

	public void setDaseinList(List<Dasein> daseinList) {
		this.daseinList = daseinList;
	}
}
