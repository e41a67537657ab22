/*
 * Holds a user record built in one shot by the nineteen-argument constructor, or with only a
 * resultCode through the one-argument constructor, which leaves every other field null. Apart from
 * setExpertid, no field can change after construction, and several, such as truename, nickname and
 * risk, have no getter.
 */
package com.mr.Aser.bean;

public class User {

	private String resultCode;
	private String id;
	private String type;
	private String username;
	private String truename;
	private String headurl;
	private String midurl;
	private String bigurl;
	private String telephone;
	private String nickname;
	private String isexpert;
	private String jgid;
	private String expertnumber;
	private String fun;
	private String adeptProduct;
	private String exchangeHabit;
	private String risk;
	private String expertid;
	private String roomstores;

	public User(String resultCode, String id, String type, String username, String truename,
			String headurl, String midurl, String bigurl, String telephone, String nickname,
			String isexpert, String agencyid, String expertnumber, String fun, String adeptProduct,
			String exchangeHabit, String risk, String expertid, String roomstores) {
		this.resultCode = resultCode;
		this.id = id;
		this.type = type;
		this.username = username;
		this.truename = truename;
		this.headurl = headurl;
		this.midurl = midurl;
		this.bigurl = bigurl;
		this.telephone = telephone;
		this.nickname = nickname;
		this.isexpert = isexpert;
		// The agencyid argument is stored in jgid, so getJgid returns whatever callers passed as
		// agencyid.
		this.jgid = agencyid;
		this.expertnumber = expertnumber;
		this.fun = fun;
		this.adeptProduct = adeptProduct;
		this.exchangeHabit = exchangeHabit;
		this.risk = risk;
		this.expertid = expertid;
		this.roomstores = roomstores;
	}

	/**
	 * Result-only form: getId, getUsername and the other getters return null on such an object, so
	 * read getResultCode before relying on them.
	 */
	public User(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getHeadurl() {
		return headurl;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getIsexpert() {
		return isexpert;
	}

	public String getJgid() {
		return jgid;
	}

	public String getExpertid() {
		return expertid;
	}

	public void setExpertid(String expertid) {
		this.expertid = expertid;
	}

	public String getRoomstores() {
		return roomstores;
	}
}
