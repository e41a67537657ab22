/*
 * Binds Commonmessage news items to ListView rows showing a title and a formatted time. The
 * summary is set on its view, but that view is hidden. Each of the three constructors fetches a
 * LayoutInflater. One sets the fixed row height, and another supplies the data list. getCount
 * reports the list size. getView reuses rows through a Holder in the view tag, sets the row
 * height, then fills the fields for the requested position.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.bean.Commonmessage;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * 新闻使用的辅助类
 * 
 */
public class CommenNewsNoPicListAdapter extends BaseAdapter 
{

	private Context mContext;
	private ListView mListView;
	private LayoutInflater mInflater;
	private List<Commonmessage>mList;
	/**
	 * Row height in pixels for every row. It stays 0 unless the height constructor sets it.
	 */
	private int mHeight;
	
	
	public CommenNewsNoPicListAdapter(Context context) 
	{
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public CommenNewsNoPicListAdapter(Context context,int height)
	{
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keeps one less than the passed height, so 61 gives rows 60 pixels tall.
		mHeight = height-1;
	}
	
	public CommenNewsNoPicListAdapter(Context context,List<Commonmessage>list) 
	{
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
	}
	
	public int getCount() {
		// A null list is reported as zero rows.
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the position rather than the Commonmessage there.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps a row's child views so findViewById runs once per inflated row.
	 */
	private class Holder 
	{
		 TextView app_tv_0;
		 TextView app_tv_1;
		 TextView app_tv_2;
		 ImageView iv_img;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		Holder holder = null;
		// A new row is inflated and tagged with its Holder only when no recycled view is offered.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_commennews_nopic, null);
			holder = new Holder();
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_title);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_content);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Set on every call so each row, new or recycled, has the same fixed height.
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		
		// The summary view is hidden on every call, so the row shows only the title and time even
		// though the summary text is still set below.
		holder.app_tv_1.setVisibility(View.GONE);
		
		holder.app_tv_0.setText(mList.get(position).getTitle());
		holder.app_tv_1.setText(mList.get(position).getSummary());
		// The item's time value is formatted with AserUtil.getStrDateTime13.
		holder.app_tv_2.setText(AserUtil.getStrDateTime13(mList.get(position).getTime()));
		return convertView;
	}
	
	

}
