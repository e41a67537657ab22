/*
 * Orders two TradeQuery objects by their getTi values, ascending, via compareTo; any other
 * argument type fails the casts.
 */
package com.mr.Aser.util;

import com.mr.Aser.bean.TradeQuery;

public class ReverseChengJiao implements ReverseClass {

	@Override
	public int compare(Object obj0, Object obj1) {
		TradeQuery tradeQuery0 = (TradeQuery) obj0;
		TradeQuery tradeQuery1 = (TradeQuery) obj1;
		int flag = tradeQuery0.getTi().compareTo(tradeQuery1.getTi());
		return flag;
	}

}
