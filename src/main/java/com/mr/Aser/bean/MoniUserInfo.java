/*
 * Holds an account snapshot as text: a result plus balance, free margin, floating profit, risk
 * ratio, total amount and used margin.
 */
package com.mr.Aser.bean;

public class MoniUserInfo {

	private String result;
	private String balance;
	private String freemargin;
	private String floatingprofit;
	private String riskratio;
	private String totalamount;
	private String usedmargin;

	/**
	 * Takes the seven values in the order the fields are declared, all as strings, so no number
	 * parsing happens here.
	 */
	public MoniUserInfo(String result, String balance, String freemargin, String floatingprofit,
			String riskratio, String totalamount, String usedmargin) {
		this.result = result;
		this.balance = balance;
		this.freemargin = freemargin;
		this.floatingprofit = floatingprofit;
		this.riskratio = riskratio;
		this.totalamount = totalamount;
		this.usedmargin = usedmargin;
	}
}
