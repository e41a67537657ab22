package com.mr.Aser.bean;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the derived identifier changes whenever
 * fields are added or removed.
 */
public class GPAndShanghaiG implements Serializable {

	private String code;
	private String quoteTime;
	private String last;
	private String open;
	private String high;
	private String low;
	private String lastClose;
	private String buy;
	private String sell;
	private String volume;
	private String total;
	private String lastSettle;
	private String bid1;
	private String bid2;
	private String bid3;
	private String bid4;
	private String bid5;
	private String bidLot1;
	private String bidLot2;
	private String bidLot3;
	private String bidLot4;
	private String bidLot5;
	private String ask1;
	private String ask2;
	private String ask3;
	private String ask4;
	private String ask5;
	private String askLot1;
	private String askLot2;
	private String askLot3;
	private String askLot4;
	private String askLot5;
	private String goodName;
	private String typeid;
	private String typeName;

	/**
	 * Leaves all fields null; setters can then reach code, last, open, high, low, lastClose,
	 * lastSettle, goodName, typeid and typeName.
	 */
	public GPAndShanghaiG() {
	}

	/**
	 * All parameters are Strings, so the compiler cannot catch a swapped argument: passing high
	 * before open silently stores high's value in open. The order is code through lastSettle, then
	 * bid1–bid5, bidLot1–bidLot5, ask1–ask5 and askLot1–askLot5.
	 */
	public GPAndShanghaiG(String code, String quoteTime, String last, String open, String high,
			String low, String lastClose, String buy, String sell, String volume, String total,
			String lastSettle, String bid1, String bid2, String bid3, String bid4, String bid5,
			String bidLot1, String bidLot2, String bidLot3, String bidLot4, String bidLot5,
			String ask1, String ask2, String ask3, String ask4, String ask5, String askLot1,
			String askLot2, String askLot3, String askLot4, String askLot5) {
		this.code = code;
		this.quoteTime = quoteTime;
		this.last = last;
		this.open = open;
		this.high = high;
		this.low = low;
		this.lastClose = lastClose;
		this.buy = buy;
		this.sell = sell;
		this.volume = volume;
		this.total = total;
		this.lastSettle = lastSettle;
		this.bid1 = bid1;
		this.bid2 = bid2;
		this.bid3 = bid3;
		this.bid4 = bid4;
		this.bid5 = bid5;
		this.bidLot1 = bidLot1;
		this.bidLot2 = bidLot2;
		this.bidLot3 = bidLot3;
		this.bidLot4 = bidLot4;
		this.bidLot5 = bidLot5;
		this.ask1 = ask1;
		this.ask2 = ask2;
		this.ask3 = ask3;
		this.ask4 = ask4;
		this.ask5 = ask5;
		this.askLot1 = askLot1;
		this.askLot2 = askLot2;
		this.askLot3 = askLot3;
		this.askLot4 = askLot4;
		this.askLot5 = askLot5;
	}

	/**
	 * Fills only code through sell; volume, total, lastSettle and the twenty bid and ask fields
	 * stay null, so readers of those must handle null.
	 */
	public GPAndShanghaiG(String code, String quoteTime, String last, String open, String high,
			String low, String lastClose, String buy, String sell) {
		this.code = code;
		this.quoteTime = quoteTime;
		this.last = last;
		this.open = open;
		this.high = high;
		this.low = low;
		this.lastClose = lastClose;
		this.buy = buy;
		this.sell = sell;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * quoteTime, buy and sell have no setters, so after construction they keep what a constructor
	 * passed, or null after the no-argument constructor.
	 */
	public String getQuoteTime() {
		return quoteTime;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getLastClose() {
		return lastClose;
	}

	public void setLastClose(String lastClose) {
		this.lastClose = lastClose;
	}

	public String getBuy() {
		return buy;
	}

	public String getSell() {
		return sell;
	}

	public String getLastSettle() {
		return lastSettle;
	}

	public void setLastSettle(String lastSettle) {
		this.lastSettle = lastSettle;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
