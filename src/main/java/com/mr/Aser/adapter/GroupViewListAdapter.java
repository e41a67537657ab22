/*
 * Supplies a fixed list of eight rows inflated from lv_item_group, each given height mHeight. The
 * holder finds the title, content and time views, but no text is set, so rows show only what the
 * layout holds.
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

import com.mr.lushangsuo.activity.R;

public class GroupViewListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	private int mHeight;
	private ListView mListView;
	
	public GroupViewListAdapter(Context c){
		mContext = c;
		mInflater = (LayoutInflater) mContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public GroupViewListAdapter(Context c,int h){
		mContext = c;
		mInflater = (LayoutInflater) mContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One pixel less than the given height; the one-argument constructor leaves it at 0.
		mHeight = h-1;
	}
	
	@Override
	public int getCount() {
		// Always eight rows, independent of any data.
		return 8;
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
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.lv_item_group, null);
			holder = new Holder();
			holder.app_tv_0 = (TextView)convertView.findViewById(R.id.tv_title);
			holder.app_tv_1 = (TextView)convertView.findViewById(R.id.tv_content);
			holder.app_tv_2 = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else
			holder = (Holder)convertView.getTag();
	    // Sets the height again on every call, recycled rows included.
	    AbsListView.LayoutParams lp  = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mHeight);
        convertView.setLayoutParams(lp);
		return convertView;
	}

	private class Holder{
		private TextView app_tv_0,app_tv_1,app_tv_2;
	}
	
}
