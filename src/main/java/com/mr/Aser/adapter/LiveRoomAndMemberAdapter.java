/*
 * Binds LiveRoomAndMember entries to member rows. Each row shows the name, the maxim (blank when
 * missing or the text "null"), dealfunc, worktime and the room creation date formatted by
 * AserUtil, plus a head image loaded from the server's member image folder.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.LiveRoomAndMember;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.ImageLoader;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class LiveRoomAndMemberAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private int mHeight;
	private List<LiveRoomAndMember> mList;
	private ImageLoader mImageLoader;
	private AserApp aserApp;
	private ListView mListView;

	public LiveRoomAndMemberAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public LiveRoomAndMemberAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only this constructor sets the row height, to h - 1; otherwise mHeight stays 0.
		mHeight = h - 1;
	}

	/**
	 * The only constructor that sets mList, mImageLoader and aserApp, which getView needs; the
	 * cast throws ClassCastException unless the application object is an AserApp.
	 */
	public LiveRoomAndMemberAdapter(Context c, List<LiveRoomAndMember> list) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mImageLoader = ImageLoader.getInstance(mContext);
		aserApp = (AserApp) mContext.getApplicationContext();
	}

	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	/**
	 * Returns the index, not the LiveRoomAndMember element.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_member, null);
			holder = new Holder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_00);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_01);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_02);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_03);
			holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_04);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, mHeight);

		convertView.setLayoutParams(lp);

		holder.app_tv_0.setText(mList.get(position).getName());
		// The maxim may arrive as the literal text "null", so that text is blanked just like a
		// real null.
		if (mList.get(position).getMaxim() == null
				|| "null".equals(mList.get(position).getMaxim()))
			holder.app_tv_1.setText("");
		else
			holder.app_tv_1.setText(mList.get(position).getMaxim());
		holder.app_tv_2.setText(mList.get(position).getDealfunc());
		holder.app_tv_3.setText(mList.get(position).getWorktime());
		holder.app_tv_4.setText(AserUtil.getStrDateYear13(mList.get(position)
				.getRoomcreate()));
		// The URL is the base URL plus the fixed member image path plus headurl. Nothing resets
		// iv_img first, so a recycled row keeps its old picture until the loader replaces it.
		String imageUrl = aserApp.getUrl() + "wes/include/member/image/"
				+ mList.get(position).getHeadurl();
		Log.d("info", "headimg> " + mList.get(position).getHeadurl());
		mImageLoader.addTask(imageUrl, holder.iv_img);
		holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);

		return convertView;
	}

	private class Holder {
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		ImageView iv_img;
	}
}
