/*
 * Binds a list of GPAndShanghaiG quotes to rows of the lv_item_simulate layout for a ListView. For
 * each row getView looks up a display name for the quote's code in the string array
 * home_code_name, shows buy, sell and open, and computes the percent change of last against open.
 * The sign of last minus open decides the colour of the buy, sell and change views and whether the
 * change gets a "+" prefix. The row's code is also stored as the tag of ll_item.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class SimulateListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private List<GPAndShanghaiG> gpList;
	private int mHeight;
	private double last;
	private double open;
	/**
	 * Each entry is split on a comma into code and name, so every entry must contain a comma, or
	 * reading str[1] throws ArrayIndexOutOfBoundsException.
	 */
	private String[] products;
	/**
	 * Kept as a field but recomputed at the start of each row's colouring, so it holds only the
	 * last row's difference.
	 */
	private double isUp=0.0;

	public SimulateListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SimulateListAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}

	public SimulateListAdapter(Context c, List<GPAndShanghaiG> list) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gpList = list;
		// Loaded only in this constructor; getView reads products.length, which requires this
		// constructor to have been used.
		products = mContext.getResources().getStringArray(R.array.home_code_name);
	}

	@Override
	public int getCount() {
		return gpList != null ? gpList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
		    convertView = mInflater.inflate(R.layout.lv_item_simulate,null);
			holder = new Holder();
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_0);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		
		// With no matching entry the title is the empty string; a later matching entry overwrites
		// an earlier one.
		String code = gpList.get(position).getCode();//传过来判断合约名字
		String name = "";
		for (int i = 0; i < products.length; i++) {
			String[] str = products[i].split(",");
			// Writes one debug line per array entry for every row bound.
			Log.d("horz>>>", "strCode>>" + str[0] +"<<<code>>>" + code + "<<<");
			if (code.equals(str[0])) {
				name = str[1];
			}
		}
		holder.app_tv_0.setText(name);
		holder.app_tv_1.setText(gpList.get(position).getBuy());
		holder.app_tv_2.setText(gpList.get(position).getSell());
		// A null or empty price string counts as 0.0 here and for the open price below.
		double last=0.0;
		if(gpList.get(position).getLast()!=null&&!"".equals(gpList.get(position).getLast())){
			last = Double.valueOf(gpList.get(position).getLast());
		}
		double open=0.0;
		if(gpList.get(position).getOpen()!=null&&!"".equals(gpList.get(position).getOpen())){
			open = Double.valueOf(gpList.get(position).getOpen());
		}
		double rlimit = 0.0;
		String todayOpenstr=gpList.get(position).getOpen();
		double todayOpen=0;
		if(todayOpenstr!=null&&!"".equals(todayOpenstr)){
			todayOpen=Double.valueOf(gpList.get(position).getOpen()) ;
		}
		// The change is (last - open) / open * 100, rounded by AserUtil.myround. For last 105 and
		// open 100 that gives 5.0, shown as "+5.0%". An open of 0 skips the division and shows 0.
		if (todayOpen != 0&&!"0.0".equals(todayOpen)) {
			rlimit = (double) (last-todayOpen) / todayOpen * 100;
			rlimit=AserUtil.myround(rlimit);
		} else {
			rlimit = 0;
		}

		gpList.get(position).getLast();
		// The sign of this rounded difference drives both the colour choice and the "+" prefix.
		isUp = last-todayOpen;
		isUp = AserUtil.myround(isUp);
		try {
			// Only a positive difference with a nonzero open takes #d80909; a zero or negative
			// difference, or a missing open, takes #50df50.
			if (isUp > 0&&todayOpen!=0&&!"0.0".equals(open)) {
				int color = Color.parseColor("#d80909");
				holder.app_tv_1.setTextColor(color);
				holder.app_tv_2.setTextColor(color);
				holder.app_tv_3.setBackgroundColor(color);
			} else {
				int color = Color.parseColor("#50df50");
				holder.app_tv_1.setTextColor(color);
				holder.app_tv_2.setTextColor(color);
				holder.app_tv_3.setBackgroundColor(color);
			}
		} catch (Exception e) {

		}

		// Checks isUp only, so a missing open with a positive last price shows "+0.0%" in #50df50.
		if (isUp > 0) {
			holder.app_tv_3.setText("+" + rlimit + "%");
		} else {
			holder.app_tv_3.setText(rlimit + "%");
		}
		holder.app_tv_4.setText(gpList.get(position).getOpen());

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		// Stores the row's code on ll_item so code holding that view can read it back with getTag.
		holder.ll_item.setTag(code);
		return convertView;
	}

	private class Holder {
		LinearLayout ll_item;
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
	}
}
