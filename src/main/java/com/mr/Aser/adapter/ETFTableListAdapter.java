/*
 * Renders ETFandCFTC records as five-column table rows: publication time, volume in ounces, volume
 * in tons, total value, and a change value colored by its sign. The list constructor reverses the
 * given list in place, so rows appear in the opposite order, and the caller's list is reordered
 * too. getView reuses rows through a Holder tag and binds only when the list has items. It then
 * fixes each row's height to mHeight.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * ETF表格数据使用的Adapter
 * 
 */
public class ETFTableListAdapter extends BaseAdapter 
{

	private Context mContext;
	private ListView mListView;
	private LayoutInflater mInflater;
	private List<ETFandCFTC>mList;
	/**
	 * Fixed row height in pixels. It stays 0 unless the height constructor sets it.
	 */
	private int mHeight;
	private float rate=0;
	
	public ETFTableListAdapter(Context context) 
	{
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public ETFTableListAdapter(Context context,int height)
	{
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keeps one less than the given height, so 41 gives rows 40 pixels tall.
		mHeight = height-1;
	}
	
	public ETFTableListAdapter(Context context,List<ETFandCFTC>list) 
	{
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		// Reverses the caller's list object itself, so [a, b, c] becomes [c, b, a] both here and
		// for the caller.
		Collections.reverse(mList);
	}
	
	public int getCount() {
		// A null list gives zero rows.
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the position instead of the ETFandCFTC record.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the five column views so they are looked up only when a row is inflated.
	 */
	private class Holder 
	{
		 TextView app_tv_0;
		 TextView app_tv_1;
		 TextView app_tv_2;
		 TextView app_tv_3;
		 TextView app_tv_4;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		Holder holder = null;
		// A new row is inflated from the ETF table layout and tagged only when nothing is
		// recycled.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_tableitem_etf, null);
			holder = new Holder();
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_0);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Binding is skipped for a null or empty list, so the row's text stays as it was.
		if(mList!=null&&mList.size()>0)
		{
    		ETFandCFTC etf=mList.get(position);
    		holder.app_tv_0.setText(etf.getPubtime());
    		holder.app_tv_1.setText(etf.getVolume_ounce());
    		holder.app_tv_2.setText(etf.getVolume_ton());
    		holder.app_tv_3.setText(etf.getTotalvalue());
    		
    		  String more_less=etf.getMore_less();
    		  // White is the color left in place when the change value is zero or cannot be
    		  // parsed.
    		  int color=Color.parseColor("#ffffff");//默认是白色
    		  
    		  try 
    		  {
    			  // Double.valueOf throws for null or non-numeric text, and the catch then shows
    			  // the raw string in white. For example, "1.5" turns red, "-2" turns green and
    			  // "0" stays white.
    			  Double valueOf=Double.valueOf(more_less);
				  if(valueOf>0.0)
					  color=Color.parseColor("#d80909");//正数是红色
				  if(valueOf<0.0)
					  color=Color.parseColor("#50df50");//负数是绿色
					  // Runs after both sign checks whatever the indentation suggests, so the text
					  // and chosen color are set for every parsed value.
					  holder.app_tv_4.setText(more_less);
					  holder.app_tv_4.setTextColor(color);
			  } catch (Exception e) 
    		  {
					holder.app_tv_4.setText(more_less);
					holder.app_tv_4.setTextColor(color);
					e.printStackTrace();
			  }
		}
		
		// Applied after binding, on every call, so new and recycled rows alike get MATCH_PARENT
		// width and mHeight height.
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		return convertView;
	}
	
	

}
