/*
 * Binds DataScan items to ListView rows that show a title, a summary and a formatted creation
 * date. Each of the three constructors fetches a LayoutInflater from the context. The height
 * constructor sets the fixed row height, and the list constructor supplies the data. getCount
 * reports the list size. getView reuses row views through a Holder kept in the view tag, then
 * fills the three text fields for the requested position.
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

import com.mr.Aser.bean.DataScan;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * 宏观数据使用的Adapter
 * 
 */
public class CommenDataScanListAdapter extends BaseAdapter 
{

	private Context mContext;
	private ListView mListView;
	private LayoutInflater mInflater;
	private List<DataScan>mList;
	/**
	 * Row height in pixels, applied to every row by getView. It keeps the Java default of 0 unless
	 * the height constructor sets it.
	 */
	private int mHeight;
	
	
	public CommenDataScanListAdapter(Context context) 
	{
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public CommenDataScanListAdapter(Context context,int height)
	{
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stores one less than the height passed in, so 121 gives rows 120 pixels tall.
		mHeight = height-1;
	}
	
	public CommenDataScanListAdapter(Context context,List<DataScan>list) 
	{
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
	}
	
	public int getCount() {
		// A null list counts as zero rows.
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the DataScan at that index, so callers must read
		// items from their own list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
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
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// children are looked up once. Otherwise the Holder stored in its tag is reused.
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
		// Runs on every call, recycled rows included, so each row gets MATCH_PARENT width and
		// mHeight height.
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		
		
		holder.app_tv_0.setText(mList.get(position).getTitle());
		holder.app_tv_1.setText(mList.get(position).getSummary());
		// The raw creation date goes through AserUtil.getStrDateTime13 before display.
		holder.app_tv_2.setText(AserUtil.getStrDateTime13(mList.get(position).getCreatedate()));
		return convertView;
	}
	
	

}
