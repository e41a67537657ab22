/*
 * Feeds economic calendar entries (Economicindex items) to a ListView, one row of the
 * lv_item_calendar layout per entry. Each row is inflated once and keeps its views in a Holder. On
 * every bind the row gets a fixed height, a flag background chosen from the entry's country name,
 * and the entry's text fields. Only the constructor that takes a list gives the adapter rows to
 * show; the other two leave mList null, so getCount returns 0.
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

import com.mr.Aser.bean.Economicindex;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class HomeCalendarListAdapter extends BaseAdapter {

	private int mHeight;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Economicindex> mList;
	private ListView mListView;

	public HomeCalendarListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores h minus one as the row height, so h = 120 gives rows 119 pixels tall. The list stays
	 * null, so this adapter reports no rows.
	 */
	public HomeCalendarListAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}

	/**
	 * This is the only constructor that sets mList; mHeight stays at its default of 0 here.
	 */
	public HomeCalendarListAdapter(Context c, List<Economicindex> list) {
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
		// Returns the position itself, not the Economicindex at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The view lookups happen only when a row is first inflated. A recycled row gets its
		// Holder back from the view tag, and all of its content is rebound below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_calendar, null);
			holder = new Holder();

			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_name);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_triangle);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_time);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_title);
			holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_importent);
			holder.app_tv_5 = (TextView) convertView.findViewById(R.id.tv_value);
			holder.app_tv_6 = (TextView) convertView.findViewById(R.id.tv_affect);
			holder.app_tv_7 = (TextView) convertView.findViewById(R.id.tv_forecast);
			holder.app_tv_8 = (TextView) convertView.findViewById(R.id.tv_publish);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		// The layout parameters are applied on every bind, recycled rows included, so each row is
		// as wide as the list and mHeight tall. With mHeight at 0 the height passed is 0.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		// The position must be below getCount, because mList.get throws for an index out of range.
		// The country read from the item drives both the flag choice below and the name text.
		Economicindex economicindex = mList.get(position);

		// The country name picks a flag drawable. The equals check also matches names that are not
		// the same String instance as the literal. A null or unlisted country matches no branch
		// and clears the image background.
		if (economicindex.getCountry() == "中国" || "中国".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.cn));
		else if (economicindex.getCountry() == "美国"
				|| "美国".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.us));
		else if (economicindex.getCountry() == "澳大利亚"
				|| "澳大利亚".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.au));
		else if (economicindex.getCountry() == "加拿大"
				|| "加拿大".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.ca));
		else if (economicindex.getCountry() == "瑞士"
				|| "瑞士".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.ch));
		else if (economicindex.getCountry() == "德国"
				|| "德国".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.de));
		else if (economicindex.getCountry() == "西班牙"
				|| "西班牙".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.es));
		else if (economicindex.getCountry() == "法国"
				|| "法国".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.fr));
		else if (economicindex.getCountry() == "希腊"
				|| "希腊".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.gr));
		else if (economicindex.getCountry() == "香港"
				|| "香港".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.hk));
		else if (economicindex.getCountry() == "意大利"
				|| "意大利".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.it));
		else if (economicindex.getCountry() == "日本"
				|| "日本".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.jp));
		else if (economicindex.getCountry() == "韩国"
				|| "韩国".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.kp));
		else if (economicindex.getCountry() == "韩国"
				|| "韩国".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.kp));
		else if (economicindex.getCountry() == "新西兰"
				|| "新西兰".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.nz));
		else if (economicindex.getCountry() == "新加坡"
				|| "新加坡".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.sg));
		else if (economicindex.getCountry() == "台湾"
				|| "台湾".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.tw));
		else if (economicindex.getCountry() == "英国"
				|| "英国".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.uk));
		else if (economicindex.getCountry() == "欧元区"
				|| "欧元区".equals(economicindex.getCountry()))
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.uu));
		else
			holder.iv_img.setBackgroundDrawable(null);

		// Every text field is set on every bind, so a recycled row never shows values from an
		// earlier entry. The view ids do not all match the getters: tv_value shows the last value,
		// tv_affect the influence, tv_forecast the prediction and tv_publish the actual value.
		// tv_triangle is looked up but not set here.
		holder.app_tv_0.setText(economicindex.getCountry());
		holder.app_tv_2.setText(economicindex.getPublishtime());
		holder.app_tv_3.setText(economicindex.getIndexcontent());
		holder.app_tv_4.setText(economicindex.getImportance());
		holder.app_tv_5.setText(economicindex.getLastvalue());
		holder.app_tv_6.setText(economicindex.getInfluence());
		holder.app_tv_7.setText(economicindex.getPrediction());
		holder.app_tv_8.setText(economicindex.getActual());

		return convertView;
	}

	/**
	 * Holds the views found by id when a row is first inflated, so later binds skip findViewById.
	 * It is stored as the row view's tag.
	 */
	private class Holder {
		ImageView iv_img;
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		TextView app_tv_5;
		TextView app_tv_6;
		TextView app_tv_7;
		TextView app_tv_8;
	}

}
