/*
 * Shows private letters one per row: the sender's name, message and time, then the reply and its
 * time, with a placeholder when no reply exists. Rows reuse their views through a holder kept in
 * the view's tag, and every row is forced to one fixed height.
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

import com.mr.Aser.bean.Priletter;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class LiveAllPriLetterListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context mContext;
	private int mHeight;
	private List<Priletter> mList;
	private ListView mListView;

	public LiveAllPriLetterListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores one less than the given height as the row height. This constructor and the
	 * one-argument one leave the list null, so getCount reports 0 and no row is built.
	 */
	public LiveAllPriLetterListAdapter(Context context,int mHeight) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mHeight = mHeight-1;
	}
	
	public LiveAllPriLetterListAdapter(Context context, List<Priletter> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
	}

	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Looks up the five text views once per inflated row and keeps them in the tag, so
		// recycled rows skip the findViewById calls.
		if(convertView ==null){
			
				convertView = mInflater.inflate(R.layout.lv_item_live_priletter, null);
				holder = new Holder();
				holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_00);
				holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_01);
				holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_02);
				holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_03);
				holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_04);
				convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}		
		// Every row is given full width and the height stored in mHeight, whatever its layout
		// declares.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);
			// The name is followed by a full-width colon before the message text.
			holder.app_tv_0.setText(mList.get(position).getUsername() +"：");
			holder.app_tv_1.setText(mList.get(position).getUsercontent());
			holder.app_tv_2.setText(AserUtil.getStrDateT13(mList.get(position).getUsertime()));
			// A null or empty reply shows 未回复 instead. The reply time is set either way.
			if(mList.get(position).getMastercontent() != null && !"".equals(mList.get(position).getMastercontent()))
				holder.app_tv_3.setText(mList.get(position).getMastercontent());
			else
				holder.app_tv_3.setText("未回复");
			holder.app_tv_4.setText(AserUtil.getStrDateT13(mList.get(position).getMastertime()));
		
		return convertView;
	}

	private class Holder {
		ImageView iv_img;
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		
	}
}
