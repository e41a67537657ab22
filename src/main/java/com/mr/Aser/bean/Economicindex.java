/*
 * Plain string record with eleven fields; id, indexname and publishdate can be set but not read,
 * influence can be read but has no setter, and the rest have both.
 */
package com.mr.Aser.bean;

public class Economicindex {

	private String id;
	private String indexname;
	private String publishdate;
	/**
	 * publishtime is a string apart from publishdate, and nothing here combines them.
	 */
	private String publishtime;
	private String indexcontent;
	/**
	 * lastvalue, prediction and actual are separate strings; nothing here compares or parses them.
	 */
	private String lastvalue;
	private String prediction;
	private String actual;
	private String country;
	/**
	 * importance is text as set, so ranking by it needs parsing first.
	 */
	private String importance;
	private String influence;

	public void setId(String id) {
		this.id = id;
	}

	public void setIndexname(String indexname) {
		this.indexname = indexname;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getIndexcontent() {
		return indexcontent;
	}

	public void setIndexcontent(String indexcontent) {
		this.indexcontent = indexcontent;
	}

	public String getLastvalue() {
		return lastvalue;
	}

	public void setLastvalue(String lastvalue) {
		this.lastvalue = lastvalue;
	}

	public String getPrediction() {
		return prediction;
	}

	public void setPrediction(String prediction) {
		this.prediction = prediction;
	}

	public String getActual() {
		return actual;
	}

	public void setActual(String actual) {
		this.actual = actual;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public String getInfluence() {
		return influence;
	}
}
