package com.mr.Aser.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived identifier changes with any field change, and
 * forms serialized before the change stop deserializing.
 */
public class Memberinfo implements Serializable {

	private String id;
	private String username;
	private String truename;
	/**
	 * email and telephone are stored as given; no format check is applied.
	 */
	private String email;
	private String telephone;
	private String createdate;
	private String type;
	private String nickname;
	private String headurl;
	private String midurl;
	private String bigurl;
	private String transactiontype;
	private String transactionstyle;
	private String age;
	private String sex;
	private String maxim;
	private String resume;
	private String dealfunc;
	/**
	 * isanchor and isexpert are Strings rather than booleans, so their meaning depends on the
	 * stored text. Boolean.parseBoolean("1") returns false, because it returns true only for
	 * "true" in any letter case.
	 */
	private String isanchor;
	private String roomcreate;
	/**
	 * Money and count fields are text: joining "10.5" and "2" with + gives "10.52". Parse them
	 * with BigDecimal or Double before doing arithmetic.
	 */
	private String fund;
	/**
	 * save_amount, offset_gain_loss, total_gain_loss, yield_rate, success_rate and trade_num keep
	 * their underscores, which gives accessors like getTotal_gain_loss. Renaming a field or an
	 * accessor changes the property name that name-based mappers see.
	 */
	private String save_amount;
	private String commission;
	private String offset_gain_loss;
	/**
	 * yield_rate and success_rate carry no unit here; whether "12" means 12 or 0.12 is not fixed
	 * by this class.
	 */
	private String yield_rate;
	private String total_gain_loss;
	private String success_rate;
	private String trade_num;
	private String isexpert;
	private String agencyid;
	private String adept_product;
	private String expertnumber;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public void setMidurl(String midurl) {
		this.midurl = midurl;
	}

	public void setBigurl(String bigurl) {
		this.bigurl = bigurl;
	}

	public void setTransactiontype(String transactiontype) {
		this.transactiontype = transactiontype;
	}

	public void setTransactionstyle(String transactionstyle) {
		this.transactionstyle = transactionstyle;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setMaxim(String maxim) {
		this.maxim = maxim;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public String getDealfunc() {
		return dealfunc;
	}

	public void setDealfunc(String dealfunc) {
		this.dealfunc = dealfunc;
	}

	public void setIsanchor(String isanchor) {
		this.isanchor = isanchor;
	}

	public void setRoomcreate(String roomcreate) {
		this.roomcreate = roomcreate;
	}

	public void setFund(String fund) {
		this.fund = fund;
	}

	public void setSave_amount(String save_amount) {
		this.save_amount = save_amount;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public void setOffset_gain_loss(String offset_gain_loss) {
		this.offset_gain_loss = offset_gain_loss;
	}

	public String getYield_rate() {
		return yield_rate;
	}

	public void setYield_rate(String yield_rate) {
		this.yield_rate = yield_rate;
	}

	public String getTotal_gain_loss() {
		return total_gain_loss;
	}

	public void setTotal_gain_loss(String total_gain_loss) {
		this.total_gain_loss = total_gain_loss;
	}

	public String getSuccess_rate() {
		return success_rate;
	}

	public void setSuccess_rate(String success_rate) {
		this.success_rate = success_rate;
	}

	public String getTrade_num() {
		return trade_num;
	}

	public void setTrade_num(String trade_num) {
		this.trade_num = trade_num;
	}

	public void setIsexpert(String isexpert) {
		this.isexpert = isexpert;
	}

	public void setAgencyid(String agencyid) {
		this.agencyid = agencyid;
	}

	public String getAdept_product() {
		return adept_product;
	}

	public void setAdept_product(String adept_product) {
		this.adept_product = adept_product;
	}

	public void setExpertnumber(String expertnumber) {
		this.expertnumber = expertnumber;
	}
}
