/*
 * Record of one code: codeId and codeName plus fourteen further parameters, every one of the
 * sixteen a string with its own getter and setter.
 */
package com.mr.Aser.bean;

public class Commodity {

	private String codeId;
	private String codeName;
	/**
	 * Values stay exactly as set, so arithmetic or comparison needs the caller to parse them, and
	 * null or empty text passes through.
	 */
	private String cts;
	private String mav;
	private String spread;
	private String xobdd;
	private String xosdd;
	private String bpdd;
	private String spdd;
	/**
	 * stoplp and stoppp are stored independently; nothing here relates one to the other.
	 */
	private String stoplp;
	private String stoppp;
	/**
	 * No ordering between pmaxh and pminh is kept by this class.
	 */
	private String pmaxh;
	private String pminh;
	/**
	 * The same holds for uodddf, uoddmax and uoddmin: each setter replaces one field alone with no
	 * range check.
	 */
	private String uodddf;
	private String uoddmax;
	private String uoddmin;

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCts() {
		return cts;
	}

	public void setCts(String cts) {
		this.cts = cts;
	}

	public String getMav() {
		return mav;
	}

	public void setMav(String mav) {
		this.mav = mav;
	}

	public String getSpread() {
		return spread;
	}

	public void setSpread(String spread) {
		this.spread = spread;
	}

	public String getXobdd() {
		return xobdd;
	}

	public void setXobdd(String xobdd) {
		this.xobdd = xobdd;
	}

	public String getXosdd() {
		return xosdd;
	}

	public void setXosdd(String xosdd) {
		this.xosdd = xosdd;
	}

	public String getBpdd() {
		return bpdd;
	}

	public void setBpdd(String bpdd) {
		this.bpdd = bpdd;
	}

	public String getSpdd() {
		return spdd;
	}

	public void setSpdd(String spdd) {
		this.spdd = spdd;
	}

	public String getStoplp() {
		return stoplp;
	}

	public void setStoplp(String stoplp) {
		this.stoplp = stoplp;
	}

	public String getStoppp() {
		return stoppp;
	}

	public void setStoppp(String stoppp) {
		this.stoppp = stoppp;
	}

	public String getPmaxh() {
		return pmaxh;
	}

	public void setPmaxh(String pmaxh) {
		this.pmaxh = pmaxh;
	}

	public String getPminh() {
		return pminh;
	}

	public void setPminh(String pminh) {
		this.pminh = pminh;
	}

	public String getUodddf() {
		return uodddf;
	}

	public void setUodddf(String uodddf) {
		this.uodddf = uodddf;
	}

	public String getUoddmax() {
		return uoddmax;
	}

	public void setUoddmax(String uoddmax) {
		this.uoddmax = uoddmax;
	}

	public String getUoddmin() {
		return uoddmin;
	}

	public void setUoddmin(String uoddmin) {
		this.uoddmin = uoddmin;
	}
}
