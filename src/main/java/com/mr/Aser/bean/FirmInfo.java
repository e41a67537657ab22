package com.mr.Aser.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a field makes older serialized forms incompatible.
 */
public class FirmInfo implements Serializable {

	/**
	 * The only constructor is the implicit one, so every field starts as null. Each getter returns
	 * whatever its setter last stored, null included.
	 */
	private String fn;
	private String fi;
	private String eqt;
	private String rf;
	private String ifn;
	private String cm;
	private String iof;
	private String pl;
	private String fee;
	private String rm;
	private String orf;
	private String ztiof;
	private String cd;
	private String orfm;
	private String orff;
	private String bf;
	private String csta;

	/**
	 * Values stay text exactly as given: "1.5" is kept as the string "1.5", so a caller needing a
	 * number must parse it first.
	 */
	public String getFn() {
		return fn;
	}

	public void setFn(String fn) {
		this.fn = fn;
	}

	public String getFi() {
		return fi;
	}

	public void setFi(String fi) {
		this.fi = fi;
	}

	public String getEqt() {
		return eqt;
	}

	public void setEqt(String eqt) {
		this.eqt = eqt;
	}

	public String getRf() {
		return rf;
	}

	public void setRf(String rf) {
		this.rf = rf;
	}

	public String getIfn() {
		return ifn;
	}

	public void setIfn(String ifn) {
		this.ifn = ifn;
	}

	public String getCm() {
		return cm;
	}

	public void setCm(String cm) {
		this.cm = cm;
	}

	public String getIof() {
		return iof;
	}

	public void setIof(String iof) {
		this.iof = iof;
	}

	public String getPl() {
		return pl;
	}

	public void setPl(String pl) {
		this.pl = pl;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getRm() {
		return rm;
	}

	public void setRm(String rm) {
		this.rm = rm;
	}

	public String getOrf() {
		return orf;
	}

	public void setOrf(String orf) {
		this.orf = orf;
	}

	public String getZtiof() {
		return ztiof;
	}

	public void setZtiof(String ztiof) {
		this.ztiof = ztiof;
	}

	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public String getOrfm() {
		return orfm;
	}

	public void setOrfm(String orfm) {
		this.orfm = orfm;
	}

	public String getOrff() {
		return orff;
	}

	public void setOrff(String orff) {
		this.orff = orff;
	}

	public String getBf() {
		return bf;
	}

	public void setBf(String bf) {
		this.bf = bf;
	}

	public String getCsta() {
		return csta;
	}

	public void setCsta(String csta) {
		this.csta = csta;
	}
}
