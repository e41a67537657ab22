/*
 * Fills fixed-height list rows from Commonmessage records, showing each message's title, summary
 * and formatted time. Views are reused through a Holder kept in the view's tag.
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

public class HomeNewsListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Commonmessage> mList;
	private ListView mListView;
	/**
	 * Row height in pixels. Only the (Context, int) constructor sets it, to one less than the
	 * given height; otherwise it stays 0.
	 */
	private int mHeight;

	public HomeNewsListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public HomeNewsListAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h -1;
	}

	/**
	 * Only this constructor supplies the messages. With the others, mList stays null and getCount
	 * reports 0.
	 */
	public HomeNewsListAdapter(Context c, List<Commonmessage> list) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the message.
		return position;
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled row already carries its Holder, so the child lookups happen only on
		// inflation.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.lv_item_advice_nopic, null);
			holder = new Holder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tvTitle.setText(mList.get(position).getTitle());
		holder.tvContent.setText(mList.get(position).getSummary());
		// The raw time is passed through AserUtil.getStrDateTime13 before display.
		holder.tvDate.setText(AserUtil.getStrDateTime13(mList.get(position).getTime()));

		// Forces full width and mHeight pixels on every row, replacing the inflated view's layout
		// params.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		return convertView;
	}

	private class Holder {
		TextView tvTitle;// 标题
		TextView tvContent;// 内容
		TextView tvDate;// 时间
		ImageView iv_img;// 图标

	}
}
