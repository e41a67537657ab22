/*
 * Fills fixed-height list rows from ETFandCFTC records, each row showing a name, three label and
 * value pairs, and a date. Row 0 is always treated as the CFTC record, showing open interest and
 * speculative long and short positions with its report date. Every later row is a holding whose
 * name comes from its numeric type, showing holdings in ounces and tons and total value with its
 * publish time. A null value is shown as "-". Inflated rows are reused through a Holder kept in
 * the view's tag.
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

import com.mr.Aser.bean.ETFandCFTC;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class HomeETFListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ETFandCFTC> mList;
	private ListView mListView;
	/**
	 * Row height in pixels. Only the (Context, int) constructor sets it, to one less than the
	 * given height; otherwise it stays 0.
	 */
	private int mHeight;

	public HomeETFListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public HomeETFListAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h-1;
	}

	/**
	 * Only this constructor supplies the records. With the other two, mList stays null and
	 * getCount reports 0 rows.
	 */
	public HomeETFListAdapter(Context c, List<ETFandCFTC> list) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;

	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	/**
	 * Returns the position itself, not the record.
	 */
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
		Holder holder = null;
		// A recycled row already has its Holder in the tag, so only a fresh inflation looks up the
		// child views.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.lv_item_etf, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			
			holder.tvLabel1 = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.tvValue1 = (TextView) convertView.findViewById(R.id.tv_num1);
			holder.tvLabel2 = (TextView) convertView.findViewById(R.id.tv_name2);
			holder.tvValue2 = (TextView) convertView.findViewById(R.id.tv_num2);
			holder.tvLabel3 = (TextView) convertView.findViewById(R.id.tv_name3);
			holder.tvValue3 = (TextView) convertView.findViewById(R.id.tv_num3);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ETFandCFTC ec = mList.get(position);
		
		// The first position is labelled "CFTC" whatever its record holds, so the caller must put
		// the CFTC record first.
		if(position==0){
			holder.tvName.setText("CFTC");
			holder.tvLabel1.setText("未平仓合约:");
			if(mList.get(position).getOpen_interest() != null){
				holder.tvValue1.setText(mList.get(position).getOpen_interest());
			}else{
				holder.tvValue1.setText("-");
			}
			holder.tvLabel2.setText("投机多头寸:");
			if(mList.get(position).getSpeculative_long() != null){
				holder.tvValue2.setText(mList.get(position).getSpeculative_long());
			}else{
				holder.tvValue2.setText("-");
			}
			holder.tvLabel3.setText("投机空头寸:");
			if(mList.get(position).getSpeculative_short() != null){
				holder.tvValue3.setText(mList.get(position).getSpeculative_short());
			}else{
				holder.tvValue3.setText("-");
			}
			
			// The report date is set without a null check, unlike the three values.
			holder.tvDate.setText(mList.get(position).getReport_date());
		}else{
			
			// The type must be a numeric string, or Integer.valueOf throws NumberFormatException
			// and the row is not built. For example, "2" shows the second name and "7" falls to
			// the default.
			int typeId = Integer.valueOf(ec.getType());
			switch (typeId) {
			case 1:
				holder.tvName.setText("SPDR黄金");
				break;
			case 2:
				holder.tvName.setText("ishare黄金");
				break;
			case 3:
				holder.tvName.setText("ishare白银");
				break;

			// Any other type shows "-" as the name, so a recycled row never keeps its earlier name.
			default:
				holder.tvName.setText("-");
				break;
			}
			holder.tvLabel1.setText("持有量(百万盎司):");
			if(mList.get(position).getVolume_ounce()!= null){
				holder.tvValue1.setText(mList.get(position).getVolume_ounce());
			}else{
				holder.tvValue1.setText("-");
			}
			holder.tvLabel2.setText("持有量(吨):");
			if(mList.get(position).getVolume_ton() != null){
				holder.tvValue2.setText(mList.get(position).getVolume_ton());
			}else{
				holder.tvValue2.setText("-");
			}
			holder.tvLabel3.setText("总价值(百万美元):");
			if(mList.get(position).getTotalvalue() != null){
				holder.tvValue3.setText(mList.get(position).getTotalvalue());
			}else{
				holder.tvValue3.setText("-");
			}
			
			holder.tvDate.setText(mList.get(position).getPubtime());
		}

		// Every row is forced to full width and mHeight pixels, replacing whatever layout params
		// the inflated view had.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		return convertView;
	}

	private class Holder {
		TextView tvName;// 名称
		TextView tvLabel1;// 标签1
		TextView tvValue1;// 值1
		TextView tvLabel2;// 标签2
		TextView tvValue2;// 值2
		TextView tvLabel3;// 标签3
		TextView tvValue3;// 值3
		TextView tvDate;// 时间
		ImageView iv_img;// 图标

	}
}
