/*
 * Binds a list of OrderQueryWT order records to rows of the lv_item_entrustsimple layout for a
 * ListView. getView reuses a recycled row through its Holder tag and forces the row height to
 * mHeight. It then sets the title to the commodity name found by matching the record's code
 * against the quotation list taken from AserApp at construction, and maps the numeric type, sef,
 * ot and sta strings to fixed Chinese labels. Only the three-argument constructor sets the lists
 * and the quotation list, and getCount returns 0 while mList is null.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class SimEntrustSimpleAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	/**
	 * getCount and getView read this field on every call, so the adapter shows whatever list it
	 * holds at that moment.
	 */
	public List<OrderQueryWT> mList;
	public List<CatalogInfo> clist;
	/**
	 * Row height given to AbsListView.LayoutParams in getView; the two-argument constructor stores
	 * h - 1, so h = 80 gives rows 79 pixels high.
	 */
	private int mHeight;
	private AserApp aserApp;
	/**
	 * Fetched once in the constructor; getView uses this reference and does not call getQuotations
	 * again.
	 */
	private List<Commodity> comms;

	public SimEntrustSimpleAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SimEntrustSimpleAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}

	public SimEntrustSimpleAdapter(Context c, List<OrderQueryWT> list,
			List<CatalogInfo> list2) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		clist = list2;
		// The cast requires the application object to be an AserApp, otherwise a
		// ClassCastException is thrown here.
		aserApp=(AserApp) mContext.getApplicationContext();
		comms = aserApp.getQuotations();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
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
		// Inflating with a null parent drops the layout params of the layout's root, which is why
		// explicit LayoutParams are set further down for both new and recycled rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_entrustsimple,
					null);
			holder = new Holder();
			holder.ll_hs = (LinearLayout) convertView.findViewById(R.id.ll_hs);
			holder.app_tv_0 = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.app_tv_1 = (TextView) convertView
					.findViewById(R.id.item_data1);
			holder.app_tv_2 = (TextView) convertView
					.findViewById(R.id.item_data2);
			holder.app_tv_3 = (TextView) convertView
					.findViewById(R.id.item_data3);
			holder.app_tv_4 = (TextView) convertView
					.findViewById(R.id.item_data4);
			holder.app_tv_5 = (TextView) convertView
					.findViewById(R.id.item_data5);
			holder.app_tv_6 = (TextView) convertView
					.findViewById(R.id.item_data6);
			holder.app_tv_7 = (TextView) convertView
					.findViewById(R.id.item_data7);
			holder.app_tv_8 = (TextView) convertView
					.findViewById(R.id.item_data8);
			holder.app_tv_9 = (TextView) convertView
					.findViewById(R.id.item_wttype);
			holder.app_tv_10 = (TextView) convertView
					.findViewById(R.id.item_wtnotype);
			holder.app_tv_11 = (TextView) convertView
					.findViewById(R.id.item_state);
			// The Holder kept in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		OrderQueryWT mp = mList.get(position);
		String code = mp.getCoi();//传过来判断合约名字
		String name=code;
		// Each quotation is compared with the record's code, and a later match overwrites an
		// earlier one. With no match the raw code stays as the title, so code "A1" with no
		// quotation "A1" shows "A1".
		if(comms!=null&&comms.size()>0){
			for(int i=0;i<comms.size();i++){
			 String c=comms.get(i).getCodeId();
			 if(code==c||code.equals(c)){
				 name=comms.get(i).getCodeName();
			 }
			}
		}
		holder.app_tv_0.setText(name);
		// A null type leaves the direction at 0, which falls to the branch that sets empty text.
		int driection = 0;
		if(mp.getType()!=null){
			driection = Integer.valueOf(mp.getType());
		}
		if (driection == 1) {
			holder.app_tv_1.setText("买");
		} else if(driection == 2){
			holder.app_tv_1.setText("卖");
		}else{
			holder.app_tv_1.setText("");
		}
		holder.app_tv_2.setText(mp.getQty());
		// Always the same label, whatever the record holds.
		holder.app_tv_3.setText("当日");
		holder.app_tv_4.setText(mp.getPri());
		// 止损点
		holder.app_tv_5.setText(mp.getStoploss());
		// 止盈点
		holder.app_tv_6.setText(mp.getStopprofit());
		// 投入保证金
		holder.app_tv_7.setText(mp.getFmar());
		// 手续费
		holder.app_tv_8.setText(mp.getFfee());
		// parseInt throws NumberFormatException on a null or non-numeric string, which ends
		// getView for this row. Only codes 1 and 2 set a label, and any other code leaves the
		// view's current text in place.
		int sef = Integer.parseInt(mp.getSef());
		// 委托标识/交易行为
		switch (sef) {
		case 1:
			holder.app_tv_9.setText("摘牌");
			break;
		case 2:
			holder.app_tv_9.setText("转让");
			break;
		}
		// The same rule holds here: only 1 and 2 write text, and a non-numeric string throws.
		int ot = Integer.parseInt(mp.getOt());
		// 委托方式/限价委托
		switch (ot) {
		case 1:
			holder.app_tv_10.setText("市价委托");
			break;
		case 2:
			holder.app_tv_10.setText("指价委托");
			break;
		}
		// 委托状态
		int sta = Integer.parseInt(mp.getSta());
		// Codes 1, 2 and 3 each set a status label, and any other number writes nothing.
		switch (sta) {
		case 1:
			holder.app_tv_11.setText("已委托");
			break;
		case 2:
			holder.app_tv_11.setText("已成交");
			break;
		case 3:
			holder.app_tv_11.setText("已撤单");
			break;
		}

		return convertView;
	}

	private class Holder {
		LinearLayout ll_hs;
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		TextView app_tv_5;
		TextView app_tv_6;
		TextView app_tv_7;
		TextView app_tv_8;
		TextView app_tv_9;
		TextView app_tv_10;
		TextView app_tv_11;
	}
}
