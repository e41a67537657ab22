/*
 * Binds Mohistory records to rows that each hold a horizontally scrolling part, so that all rows
 * can scroll as one table. Every newly inflated row registers its CHScrollViewHC in the caller's
 * shared list through addHViews, and it starts at the offset of the row registered last. Each row
 * shows the product name, the coded direction, type and deal type as Chinese labels, the volume,
 * price, gain or loss, commission and a formatted time. The value columns are coloured by the sign
 * of the gain or loss.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Mohistory;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.view.CHScrollViewHC;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class HScrollHCAdapter extends BaseAdapter {
	private int res;
	private Context mContext;
	private LayoutInflater mInflater;
	private AserApp aserApp;
	List<Mohistory> mList;
	/**
	 * Static, so every instance shares it, and addHViews posts to the ListView given to the most
	 * recent constructor.
	 */
	private static ListView mListView; // 公用一个ListView
	/**
	 * Owned by the caller and appended to on each inflation; its last element supplies the scroll
	 * offset for the next new row.
	 */
	protected List<CHScrollViewHC> mHScrollViews;
	private static final int NODATA = 0;
	private static final int GETSUBDATA = 1;

	public HScrollHCAdapter(int res, Context context,
			ListView listView, List<CHScrollViewHC> hScrollViews,
			List<Mohistory> list) {
		this.res = res;
		 mContext = context;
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
		TextView txt5;
		TextView txt6;
		TextView txt7;
		TextView txt8;
		TextView txt9;
		TextView txt10;
		TextView txt11;
		LinearLayout ll_hs,ll_info,ll_name;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflation and registration lock on the context, so they cannot interleave with other
			// blocks synchronized on the same context object.
			synchronized (mContext) {
				convertView = mInflater.inflate(res, null);
				addHViews((CHScrollViewHC) convertView
						.findViewById(R.id.item_scroll));
				// 获取控件对象
				
				holder = new ViewHolder();
				holder.txt1 = (TextView) convertView.findViewById(R.id.item_data1);
				holder.txt2 = (TextView) convertView.findViewById(R.id.item_data2);
				holder.txt3 = (TextView) convertView.findViewById(R.id.item_data3);
				holder.txt4 = (TextView) convertView.findViewById(R.id.item_data4);
				holder.txt5 = (TextView) convertView.findViewById(R.id.item_data5);
				holder.txt6 = (TextView) convertView.findViewById(R.id.item_data6);
				holder.txt7 = (TextView) convertView.findViewById(R.id.item_data7);
				holder.txt8 = (TextView) convertView.findViewById(R.id.item_data8);
				holder.txt9 = (TextView) convertView.findViewById(R.id.item_data9);
				holder.txt10 = (TextView) convertView.findViewById(R.id.item_data10);
				holder.txt11 = (TextView) convertView.findViewById(R.id.item_title);
				holder.ll_info = (LinearLayout) convertView.findViewById(R.id.ll_info);
				holder.ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
				holder.ll_hs = (LinearLayout) convertView.findViewById(R.id.ll_hs);

				holder.ll_name.setOnClickListener(ClickListener);
				holder.ll_info.setOnClickListener(ClickListener);
				holder.ll_name.setTag(position+1000);
				holder.ll_info.setTag(position);
				// 设置控件集到convertView
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Mohistory mp = mList.get(position);
		holder.txt11.setText(mp.getProductName());
		// Integer.valueOf throws if direction, type or deal type is null or not an integer; a code
		// of 1 picks the first label and any other value picks the second.
		int i = Integer.valueOf(mp.getDirection());
		if(i==1){
			holder.txt1.setText("买入");
		}else{
			holder.txt1.setText("卖出");
		}
		holder.txt2.setText(mp.getVolume());
		holder.txt3.setText(mp.getPrice());
		holder.txt4.setText(mp.getGainLoss());
		holder.txt5.setText(mp.getCommission());
		int j = Integer.valueOf(mp.getType());
		if(j==1){
			holder.txt6.setText("摘牌");
		}else{
			holder.txt6.setText("转让");
		}
		int k = Integer.valueOf(mp.getDealType());
		if(k==1){
			holder.txt7.setText("指价");
		}else{
			holder.txt7.setText("现价");
		}
		holder.txt8.setText(AserUtil.getStrDateTime13(mp.getCreatetime()));
		// 盈利
		int color1 = Color.parseColor("#ffffff");
		// A gain above zero gives red, and zero or a loss gives green, so the white start value is
		// always replaced; the title column keeps its layout colour.
		if (Float.valueOf(mp.getGainLoss()) > 0) {
			color1 = Color.parseColor("#d80909");
		} else {
			color1 = Color.parseColor("#50df50");
		}
		holder.txt1.setTextColor(color1);
		holder.txt2.setTextColor(color1);
		holder.txt3.setTextColor(color1);
		holder.txt4.setTextColor(color1);
		holder.txt5.setTextColor(color1);
		holder.txt6.setTextColor(color1);
		holder.txt7.setTextColor(color1);
		// The product code is written to ll_hs on every bind, so a recycled row carries the code
		// of the record it now shows.
		holder.ll_hs.setTag(mp.getProductCode());
		Log.d("chicang", "ll_hs tag>>"+holder.ll_hs.getTag().toString());
		
		return convertView;
	}

	public void addHViews(final CHScrollViewHC hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			// The row registered last stands for the current horizontal offset: if it sits at 240
			// pixels, the new row is scrolled to 240 as well.
			CHScrollViewHC scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// 第一次满屏后，向下滑动，有一条数据在开始时未加入
			if (scrollX != 0) {
				// The scroll is posted to the list view rather than run at once, because the
				// freshly inflated row has not yet been laid out in the list.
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

	
	protected View.OnClickListener ClickListener = new View.OnClickListener() {
		// 捕获item中的点击事件
		public void onClick(View v) {

		}
	};

	@Override
	public int getCount() {
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

}
