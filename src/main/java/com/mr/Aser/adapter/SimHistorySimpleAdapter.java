/*
 * Binds a list of TradeQuery trade records to rows of the lv_item_historysimple layout for a
 * ListView. getView reuses recycled rows through a Holder tag, sets each row's height to mHeight,
 * and resolves the title from the record's code against quotations read from AserApp in the list
 * constructor. It then labels the direction and the sef type and colours the profit-or-loss text
 * by its sign. The fields code, name and c are shared scratch values that each getView call
 * overwrites.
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

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.TradeQuery;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class SimHistorySimpleAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	public List<TradeQuery> mList;
	private int mHeight;
	private AserApp aserApp;
	private List<Commodity> comms;
	/**
	 * These three fields are overwritten for each row drawn, so between calls they hold only the
	 * values of the last row bound.
	 */
	private String code;
	private String name;
	private String c;
	
	public SimHistorySimpleAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SimHistorySimpleAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}

	public SimHistorySimpleAdapter(Context c, List<TradeQuery> list) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;		
		aserApp=(AserApp) mContext.getApplicationContext();
		// The quotation list is read once, when the adapter is built.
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_historysimple,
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
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		// The row is inflated with a null parent, so these params set the width to MATCH_PARENT
		// and the height to mHeight on every bind, recycled or not.
		convertView.setLayoutParams(lp);
		TradeQuery mp = mList.get(position);
		code = mp.getCoi();//传过来判断合约名字
		name=code;
		if(comms!=null&&comms.size()>0){
			for(int i=0;i<comms.size();i++){
			 c=comms.get(i).getCodeId();
			 // The last quotation whose code id matches wins; with none, the title is the raw
			 // code.
			 if(code==c||code.equals(c)){
				 name=comms.get(i).getCodeName();
			 }
			}
		}
		holder.app_tv_0.setText(name);
		// Only 1 gives the buy label; every other value, 2 included, shows sell. Integer.valueOf
		// throws on a null or non-numeric string.
		int driection = Integer.valueOf(mp.getTy());
		if (driection == 1) {
			holder.app_tv_1.setText("买");
		} else {
			holder.app_tv_1.setText("卖");
		}
		holder.app_tv_2.setText(mp.getQty());//手数
		holder.app_tv_3.setText(mp.getComm());//委托价格
		holder.app_tv_4.setText(mp.getPr());//成交价格
        // The text is parsed only to pick the colour and is shown as received. For "12.5" the
        // value is above 0 and gets #d80909, while "0" or "-3" get #50df50. A null or non-numeric
        // string throws NumberFormatException.
        float gainloss=Float.valueOf(mp.getLiqpl());
        holder.app_tv_5.setText(mp.getLiqpl());	  //盈亏
        int color=Color.parseColor("#ffffff");
        if(gainloss>0){
        	color=Color.parseColor("#d80909");
        }else{
        	color=Color.parseColor("#50df50");
        }
        holder.app_tv_5.setTextColor(color); 
        
		// Only 1 gives the first label; every other value gives the second.
		int type = Integer.valueOf(mp.getSef());
		if (type == 1) {
			holder.app_tv_6.setText("摘牌");
		} else{
			holder.app_tv_6.setText("转让");
		}
		holder.app_tv_7.setText(mp.getTi());//成交时间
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
	}
}
