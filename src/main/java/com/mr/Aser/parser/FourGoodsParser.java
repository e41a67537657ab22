/*
 * Decodes a JSON array of price quotes into GPAndShanghaiG objects. getFourGoods only delegates to
 * parseSortJSON. That method reads the stream's bytes, decodes them as UTF-8, and picks one of two
 * constructors for each array element, depending on whether the element's JSON text contains
 * Volume. Exceptions propagate to the caller, including those for a body that is not a JSON array
 * or for a missing key.
 */
package com.mr.Aser.parser;

import android.util.Log;

import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.util.StreamTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FourGoodsParser {

	private static final String TAG = "FourGoodsParser";

	public static List<GPAndShanghaiG> getFourGoods(InputStream is)
			throws Exception {

		return parseSortJSON(is);

	}

	/**
	 * The result keeps the array's order with one entry per element; an empty array gives an empty
	 * list.
	 */
	public static List<GPAndShanghaiG> parseSortJSON(InputStream xmlStream)
			throws Exception {
		List<GPAndShanghaiG> gps = new ArrayList<GPAndShanghaiG>();
		GPAndShanghaiG gp;

		byte[] data = StreamTool.read(xmlStream);
		String json = new String(data, "UTF-8");

		JSONArray jsonArray = new JSONArray(json);
		Log.d("test", "jsonArrayLength" + jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String tmpstr;
			tmpstr = jsonObject.toString();
			// quotes carrying a volume also carry the full five-level order book
			if (tmpstr.indexOf("Volume") > 0 && jsonObject != null) {
				Log.d("test", "!!!!!!");
				gp = new GPAndShanghaiG(jsonObject.getString("Code"),
						jsonObject.getString("QuoteTime"),
						jsonObject.getString("Last"),
						jsonObject.getString("Open"),
						jsonObject.getString("High"),
						jsonObject.getString("Low"),
						jsonObject.getString("LastClose"),
						jsonObject.getString("Bid1"),
						jsonObject.getString("Ask1"),
						jsonObject.getString("Volume"),
						jsonObject.getString("Total"),
						jsonObject.getString("LastSettle"),
						jsonObject.getString("Bid1"),
						jsonObject.getString("Bid2"),
						jsonObject.getString("Bid3"),
						jsonObject.getString("Bid4"),
						jsonObject.getString("Bid5"),
						jsonObject.getString("BidLot1"),
						jsonObject.getString("BidLot2"),
						jsonObject.getString("BidLot3"),
						jsonObject.getString("BidLot4"),
						jsonObject.getString("BidLot5"),
						jsonObject.getString("Ask1"),
						jsonObject.getString("Ask2"),
						jsonObject.getString("Ask3"),
						jsonObject.getString("Ask4"),
						jsonObject.getString("Ask5"),
						jsonObject.getString("AskLot1"),
						jsonObject.getString("AskLot2"),
						jsonObject.getString("AskLot3"),
						jsonObject.getString("AskLot4"),
						jsonObject.getString("AskLot5"));

				gps.add(gp);
			} else {
				// Quotes without Volume take the nine-value form with Buy and Sell; getString
				// throws JSONException if any of these keys is absent.
				gp = new GPAndShanghaiG(jsonObject.getString("Code"),
						jsonObject.getString("QuoteTime"),
						jsonObject.getString("Last"),
						jsonObject.getString("Open"),
						jsonObject.getString("High"),
						jsonObject.getString("Low"),
						jsonObject.getString("LastClose"),
						jsonObject.getString("Buy"),
						jsonObject.getString("Sell"));
				// LastSettle is optional in this form, so setLastSettle is called only when the
				// text contains it.
				if (tmpstr.contains("LastSettle")) {
					gp.setLastSettle(jsonObject.getString("LastSettle"));

				}
				gps.add(gp);
			}
		}

		return gps;
	}
}
