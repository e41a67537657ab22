/*
 * Adapts a list of Memberinfo entries into ranking-table rows: rank, real name, yield rate, total
 * gain or loss, success rate and trade count. getView recycles rows through a Holder stored in the
 * view tag, fills the six cells from mList.get(position) and fixes each row at mHeight pixels. The
 * list and the height come from different constructors, so whichever one is used leaves the other
 * at its default.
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

import com.mr.Aser.bean.Memberinfo;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/** 
 * 成员圈-排行榜-适配器
 *
 */
@SuppressWarnings("unused")
public class MemberTopTableListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Memberinfo> mList;
	private int mHeight;
	private ListView mListView;

	
	public MemberTopTableListAdapter(Context c){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public MemberTopTableListAdapter(Context c,int height){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight=height-1;
	}
	public MemberTopTableListAdapter(Context c,List<Memberinfo> list) {
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		mList=list;

	}

	@Override
	public int getCount() {
		if (mList!=null) {
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Memberinfo at it.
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
			LayoutInflater inflater = mInflater;
			convertView = inflater.inflate(R.layout.lv_tableitem_membertop, null);
			holder = new Holder();
			
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_0);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
			holder.app_tv_5 = (TextView) convertView.findViewById(R.id.tv_5);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The rank is the position counted from one, so the first row shows 1; it follows list
		// order, not any field of the entry.
		holder.app_tv_0.setText(""+(position+1));
		holder.app_tv_1.setText(mList.get(position).getTruename());
		// Rates are fractions scaled to percent by multiplying by 100, e.g. 0.125 shows as 12.5%;
		// the Float is printed as it is, with no rounding.
		holder.app_tv_2.setText(Float.valueOf(mList.get(position).getYield_rate())*100+"%");
		holder.app_tv_3.setText(mList.get(position).getTotal_gain_loss());
		// Same scaling for the success rate, e.g. 0.5 shows as 50.0%.
		holder.app_tv_4.setText((Float.valueOf(mList.get(position).getSuccess_rate())*100)+"%");
		holder.app_tv_5.setText(mList.get(position).getTrade_num());
		
		
		//XXX 此处给convertView设置一个固定的高度	
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		// Fixes each row at full width and mHeight tall, replacing whatever size the inflated
		// layout had.
		convertView.setLayoutParams(lp);
		return convertView;
	}
	
	/**
	 * Holds the six cells found once per inflated row.
	 */
	private class Holder {
		TextView app_tv_0, app_tv_1, app_tv_2, app_tv_3, app_tv_4, app_tv_5;
	}
	
	
}
