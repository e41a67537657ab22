package com.mr.Aser.parser;

import com.mr.Aser.bean.MoreNotificationBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// [{"id":"","title":"","publish":"","publishTime":"","endTime":""}, ...]
// Every key is required in each object; the times are shown as sent.
public class MoreNotificationParse {

	/**
	 * Never throws: on malformed text it returns the notices read before the error.
	 */
	public static List<MoreNotificationBean> parse(String result) {
		List<MoreNotificationBean> mList = new ArrayList<MoreNotificationBean>();
		try {
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsObj = jsonArray.getJSONObject(i);
				MoreNotificationBean obj = new MoreNotificationBean();
				obj.setId(jsObj.getString("id"));
				obj.setTitle(jsObj.getString("title"));
				obj.setPublish(jsObj.getString("publish"));
				obj.setPublishTime(jsObj.getString("publishTime"));
				obj.setEndTime(jsObj.getString("endTime"));
				mList.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
