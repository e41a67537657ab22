/*
 * Turns a list of Mohistory trade records into list rows, one record per row, each showing time,
 * product, buy or sell, volume, price and gain or loss in six TextViews. A ListView calls getCount
 * to size the list and getView for each visible row; getView reuses a recycled row through its
 * Holder tag, fills it from mList.get(position) and forces the row to mHeight pixels. Only the
 * list constructor sets mList, and only the height constructor sets mHeight; otherwise each keeps
 * its default (null, giving zero rows, or 0).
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

import com.mr.Aser.bean.Mohistory;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

@SuppressWarnings("unused")
public class MemberHistoryListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Mohistory> mList;
	private int mHeight;
	private ListView mListView;

	
	public MemberHistoryListAdapter(Context c){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public MemberHistoryListAdapter(Context c,int height){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The stored row height is one less than the value given, e.g. 80 gives rows 79 tall.
		mHeight=height-1;
	}
	public MemberHistoryListAdapter(Context c,List<Mohistory> list) {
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
		// Returns the position itself, not the Mohistory record at it.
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
			convertView = inflater.inflate(R.layout.lv_item_followmemberhistory, null);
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

		// A null, empty or all-space creation time clears the cell instead of being formatted.
		if (mList.get(position).getCreatetime()!=null&&!"".equals(mList.get(position).getCreatetime().trim())) {
			holder.app_tv_0.setText(AserUtil.getStrDateNoYear13(mList.get(position).getCreatetime()));
		} else {
			holder.app_tv_0.setText("");
		}
		holder.app_tv_1.setText(mList.get(position).getProductName());
		// Direction 1 shows 买入; every other value shows 卖出.
		if (Integer.valueOf(mList.get(position).getDirection())==1) {
			holder.app_tv_2.setText("买入");
		}else {
			holder.app_tv_2.setText("卖出");
		}
		holder.app_tv_3.setText(mList.get(position).getVolume());
		holder.app_tv_4.setText(mList.get(position).getPrice());
		holder.app_tv_5.setText(mList.get(position).getGainLoss());
		
		
		//XXX 此处给convertView设置一个固定的高度	
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		// The row was inflated without a parent, so the layout file's root size is not applied;
		// these params make every row full width and exactly mHeight tall.
		convertView.setLayoutParams(lp);
		return convertView;
	}
	
	/**
	 * Caches the six cells so findViewById runs only when a row is first inflated, not on each
	 * reuse.
	 */
	private class Holder {
		TextView app_tv_0, app_tv_1, app_tv_2, app_tv_3, app_tv_4, app_tv_5;
	}
	
	
	
}
