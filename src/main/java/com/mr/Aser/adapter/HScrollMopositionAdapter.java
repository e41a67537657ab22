package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.bean.Moposition;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.view.CHScrollViewCC;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * Rows of the simulated positions (ChiCangActivity). Each row's ll_hs carries its product code, which
 * ChiCangActivity.DataRefresh looks up to fill in the price, profit and fee of item_data5-7; every row's
 * scroll view joins mHScrollViews so that all rows share one horizontal offset.
 */
public class HScrollMopositionAdapter extends BaseAdapter {
	private int res;
	private LayoutInflater mInflater;
	List<Moposition> mList;
	private ListView mListView;
	protected List<CHScrollViewCC> mHScrollViews;

	public HScrollMopositionAdapter(int res, Context context, ListView listView,
			List<CHScrollViewCC> hScrollViews, List<Moposition> list) {
		this.res = res;
		mListView = listView;
		mHScrollViews = hScrollViews;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	class ViewHolder {
		TextView txt1;
		TextView txt2;
		TextView txt3;
		TextView txt4;
		TextView txt8;
		TextView txt9;
		TextView txt10;
		LinearLayout ll_hs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(res, null);
			addHViews((CHScrollViewCC) convertView.findViewById(R.id.item_scroll));
			holder = new ViewHolder();
			holder.txt1 = (TextView) convertView.findViewById(R.id.item_data1);
			holder.txt2 = (TextView) convertView.findViewById(R.id.item_data2);
			holder.txt3 = (TextView) convertView.findViewById(R.id.item_data3);
			holder.txt4 = (TextView) convertView.findViewById(R.id.item_data4);
			holder.txt8 = (TextView) convertView.findViewById(R.id.item_data8);
			holder.txt9 = (TextView) convertView.findViewById(R.id.item_data9);
			holder.txt10 = (TextView) convertView.findViewById(R.id.item_data10);
			holder.ll_hs = (LinearLayout) convertView.findViewById(R.id.ll_hs);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Moposition mp = mList.get(position);
		holder.txt1.setText(mp.getProductName());
		// direction 1 is a buy, as in HScrollHCAdapter; DataRefresh reads the words back
		holder.txt2.setText("1".equals(mp.getDirection()) ? "买入" : "卖出");
		holder.txt3.setText(mp.getPositionVolume());
		holder.txt4.setText(mp.getInitialPrice());
		holder.txt8.setText(mp.getStopGainPrice());
		holder.txt9.setText(mp.getStopLossPrice());
		holder.txt10.setText(AserUtil.getStrDateTime13(mp.getCreatetime()));
		holder.ll_hs.setTag(mp.getProductCode());
		return convertView;
	}

	/** A new row's scroll view takes the offset of the last registered one. */
	public void addHViews(final CHScrollViewCC hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			final int scrollX = mHScrollViews.get(mHScrollViews.size() - 1).getScrollX();
			if (scrollX != 0) {
				mListView.post(new Runnable() {
					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView);
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
