/*
 * Shows recent trade prices two to a row, at most five rows, with each half of a row holding a
 * time and a price. getCount turns the list size into a row count. For row n, getView reads list
 * items 2n and 2n+1, colors both prices by the sign of ChartActivity.isUp and fixes the row at
 * mHeight pixels. The price list is set only by the list constructor and the row height only by
 * the height constructor.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.activity.rank.ChartActivity;
import com.mr.Aser.bean.LastPrice;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/** 
 * 最新成交价格-适配器
 *
 */
@SuppressWarnings("unused")
public class NowPriceListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<LastPrice> mList;
	private int mHeight;
	private ListView mListView;
	 /**
	  * Copy of ChartActivity.isUp, refreshed at the start of each getView call; its sign picks the
	  * price color.
	  */
	 private double isUp =0.0;

	
	public NowPriceListAdapter(Context c){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public NowPriceListAdapter(Context c,int height){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight=height-1;
	}

	public NowPriceListAdapter(Context c,List<LastPrice> list) {
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		mList=list;

	}

	@Override
	public int getCount() {
		int i = 0;
		if (mList!=null) {
			// Rows are the list size halved and rounded up, since each row holds two prices: 7
			// prices give 3 + 1 = 4 rows.
			if (mList.size()%2==0) {//2的余数为0时（偶数）
				i = mList.size()/2;
			}else {//余数不为0时（奇数）
				i = (mList.size()/2)+1;
			}
			// Capped at five rows, so at most ten prices show; with 12 prices, items 10 and 11 are
			// left out.
			if (i>5) {
				i = 5;
			}
		}
		return i;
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
			convertView = mInflater.inflate(R.layout.lv_item_nowprice, null);
			holder = new Holder();
			
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_time1);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_price1);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_time2);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_price2);
			holder.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_layout1);		
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		
        isUp = ChartActivity.isUp;
        int color = Color.parseColor("#ffffff");
		// ListView only calls getView for positions below getCount, which is 0 for a null list, so
		// mList is non-null here.
		int size = mList.size();
		int po = size- position;
		try {

			// A positive isUp colors the prices red, a negative one green and zero white.
			if (isUp>0) {
				color = Color.parseColor("#d80909");
			}else if (isUp<0) {
				color = Color.parseColor("#50df50");
			}else {
				color = Color.parseColor("#ffffff");
			}
			
			// The left half shows item 2n, e.g. row 2 shows item 4; its time is formatted by
			// AserUtil.getStrTime2.
			holder.app_tv_0.setText(AserUtil.getStrTime2(mList.get(position*2).getTime()));//XXX 时间戳
			holder.app_tv_1.setText(mList.get(position*2).getPrice());
			// Both price cells take the same color, including the second one, which is filled
			// further down.
			holder.app_tv_1.setTextColor(color);
			holder.app_tv_3.setTextColor(color);
			
			holder.app_tv_0.setText(AserUtil.getStrTime2(mList.get(position*2).getTime()));//XXX 时间戳
			holder.app_tv_1.setText(mList.get(position*2).getPrice());
			// The right half is hidden when the row has no item 2n+1. For
			// example, a single price hides it on row 0.
			if (position*2+1>=size) {
				holder.ll_1.setVisibility(View.INVISIBLE);
			}else {
				holder.ll_1.setVisibility(View.VISIBLE);
				holder.app_tv_2.setText(AserUtil.getStrTime2(mList.get(position*2+1).getTime()));//XXX 时间戳
				holder.app_tv_3.setText(mList.get(position*2+1).getPrice());
			}
			
		} catch (Exception e) {
			// A failure while filling is printed, and the row keeps whatever texts it already had,
			// then still gets its fixed size below.
			e.printStackTrace();
		}
		
		
		
		
		//XXX 此处给convertView设置一个固定的高度	
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		
		// Each row is full width and mHeight tall, whatever the inflated layout specified.
		convertView.setLayoutParams(lp);
		return convertView;
	}
	
	
	/**
	 * Caches the four cells and the second-half layout so reuse skips findViewById.
	 */
	private class Holder {
		LinearLayout ll_1;
		TextView app_tv_0, app_tv_1, app_tv_2, app_tv_3;
	}
	
	
	
}
