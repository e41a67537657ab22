/*
 * Feeds a ListView with a fixed menu of three rows, each an icon and a label. The two-argument
 * constructor pairs mIconR[i] with mStr[i] into BehindMenuItem objects in mList. getView reads the
 * icon and name back from mList through a recycled Holder, so it relies on that constructor having
 * run.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.bean.BehindMenuItem;
import com.mr.lushangsuo.activity.R;

import java.util.ArrayList;
import java.util.List;

public class BehindMenuListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ListView mListView;
	/**
	 * Must stay the same length and order as mStr, since the constructor reads both with the same
	 * index.
	 */
	private int[] mIconR = new int[]{
			R.drawable.trust_trade,R.drawable.behind_simulate_trade,R.drawable.behind_exchange
	};
	private String[] mStr = new String[]{
			"摘牌","转让","报价兑换"
	};
	private List<BehindMenuItem> mList;
	private int index=0;

	private int mTag=0;

	/**
	 * 构造函数
	 * 
	 * @param c
	 */
	public BehindMenuListAdapter(Context c) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 构造函数
	 * 
	 * @param c
	 * @param listview
	 */
	public BehindMenuListAdapter(Context c, ListView listview) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView=listview;
		mList=new ArrayList<BehindMenuItem>();
		for(int i=0;i<mStr.length;i++){
			BehindMenuItem bmi=new BehindMenuItem();
			bmi.setIcon(mIconR[i]);
			bmi.setName(mStr[i]);
			mList.add(bmi);
		}
	}

	/**
	 * 设置ListView内容项个数 mStr.length
	 */
	@Override
	public int getCount() {
		// The count comes from the label array, so it equals the number of items the two-argument
		// constructor builds, here three.
		return mStr.length;
	}

	/**
	 * 设置标签 position
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the menu item.
		return position;
	}

	/**
	 * 设置标记位 position
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView=mInflater.inflate(R.layout.lv_item_behindmenu, null);
			 holder = new Holder();
			holder.iv_icon=(ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_txt=(TextView) convertView.findViewById(R.id.tv_txt);
			
			 convertView.setTag(holder);
		} else {
			 holder = (Holder) convertView.getTag();
		}
		holder.iv_icon.setImageResource(mList.get(position).getIcon());
		holder.tv_txt.setText(mList.get(position).getName());
		return convertView;
	}

	/**
	 * Caches the row's two views in the row's tag so recycled rows skip findViewById.
	 */
	private class Holder {
		ImageView iv_icon;
		TextView tv_txt;
	}

}
