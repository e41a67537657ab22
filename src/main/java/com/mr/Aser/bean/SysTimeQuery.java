/*
 * Holds a status snapshot: lastId and sysState as strings, traderCount and newTrader as ints, each
 * with a getter and setter.
 */
package com.mr.Aser.bean;

public class SysTimeQuery {

	private String lastId;
	/**
	 * The int counts default to 0 when never set, unlike the string fields, which default to null.
	 */
	private int traderCount;
	private int newTrader;
	private String sysState;

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public int getTraderCount() {
		return traderCount;
	}

	public void setTraderCount(int traderCount) {
		this.traderCount = traderCount;
	}

	public int getNewTrader() {
		return newTrader;
	}

	public void setNewTrader(int newTrader) {
		this.newTrader = newTrader;
	}

	public String getSysState() {
		return sysState;
	}

	public void setSysState(String sysState) {
		this.sysState = sysState;
	}
}
