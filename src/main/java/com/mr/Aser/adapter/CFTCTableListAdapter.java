/*
 * Adapts a list of ETFandCFTC records to table rows of five text columns: report date, open
 * interest, speculative long, speculative short and gold close. The list constructor stores the
 * caller's list and reverses it, while the int constructor sets the fixed row height. getView
 * inflates or reuses a row through Holder, fills the columns from the record at that position and
 * forces the row to mHeight.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.bean.ETFandCFTC;
import com.mr.lushangsuo.activity.R;

import java.util.Collections;
import java.util.List;

/**
 * cftc报表的adapter
 * 
 */
public class CFTCTableListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ListView mListView;
	private List<ETFandCFTC> mList;
	private int mHeight;

	/**
	 * 构造函数
	 * 
	 * @param c
	 */
	public CFTCTableListAdapter(Context c) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 构造函数
	 * 
	 * @param c
	 * @param h
	 */
	public CFTCTableListAdapter(Context c, int h) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One pixel less than the given height, for example 41 for 42.
		this.mHeight=h-1;
	}
	
	/**
	 * 构造函数
	 * 
	 * @param c
	 * @param list
	 */
	public CFTCTableListAdapter(Context c, List<ETFandCFTC> list) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Collections.reverse works in place on this same reference, so the caller's list ends up
		// reversed too. Position 0 then shows its former last record.
		this.mList=list;
		//逆序展示传入的列表
		Collections.reverse(mList);
	}

	/**
	 * 设置ListView内容项个数 mList.size()
	 */
	@Override
	public int getCount() {
		// A null list shows no rows.
		return mList!=null?mList.size():0;
	}

	/**
	 * 设置标签 position
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * 设置标记位 position
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView=mInflater.inflate(R.layout.lv_tableitem_etf, null);
			 holder = new Holder();
			 holder.app_tv_0=(TextView) convertView.findViewById(R.id.tv_0);
			 holder.app_tv_1=(TextView) convertView.findViewById(R.id.tv_1);
			 holder.app_tv_2=(TextView) convertView.findViewById(R.id.tv_2);
			 holder.app_tv_3=(TextView) convertView.findViewById(R.id.tv_3);
			 holder.app_tv_4=(TextView) convertView.findViewById(R.id.tv_4);
			 convertView.setTag(holder);
		} else {
			 holder = (Holder) convertView.getTag();
		}
		holder.app_tv_0.setText(mList.get(position).getReport_date());
		holder.app_tv_1.setText(mList.get(position).getOpen_interest());
		holder.app_tv_2.setText(mList.get(position).getSpeculative_long());
		holder.app_tv_3.setText(mList.get(position).getSpeculative_short());
		holder.app_tv_4.setText(mList.get(position).getGold_close());
//		 改变listview item控件layout高度为当前调整大小的高度
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,mHeight);
		// The row was inflated with a null parent, so no height from its layout root applies.
		// These params set the height on each bind, whether the row is reused or new.
		convertView.setLayoutParams(lp);
		return convertView;
	}
	
	private class Holder {
		TextView app_tv_0,app_tv_1,app_tv_2,app_tv_3,app_tv_4;
	}
}
