/*
 * Fills fixed-height list rows with product quotes: name, last price, change and change rate. The
 * change is computed from the last price against the previous close, falling back to the open
 * price when the previous close is 0. The row at selectItem gets a dark background and is
 * published as HomeActivity.oldView, so that screen can later reach the highlighted row. Price,
 * change and rate are coloured red for a rise, green for a fall and white otherwise.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.HomeActivity;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class HomeSortListAdapter extends BaseAdapter {
	private List<GPAndShanghaiG> gpList;// 产品列表
	// 产品名称数组
	private String[] products;
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private int mHeight;
	/**
	 * No method here changes it, so the first row is the one highlighted.
	 */
	private int selectItem = 0;// 当前选中的position
	private double isUp = 0.0;

	public HomeSortListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The working constructor. It sets the row height to one less than h and keeps the list and
	 * ListView.
	 */
	public HomeSortListAdapter(Context c, int h, List<GPAndShanghaiG> list,
			ListView listview) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
		mListView = listview;
		gpList = list;
		this.products = this.mContext.getResources().getStringArray(
				R.array.home_code_name);
	}

	@Override
	public int getCount() {

		return gpList != null ? gpList.size() : 0;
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
		Holder holder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.lv_item_4sort, null);
			holder = new Holder();

			holder.rel_item = (RelativeLayout) convertView
					.findViewById(R.id.rel_item);

			holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_sort_name);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);

			holder.tvUpnum = (TextView) convertView
					.findViewById(R.id.tv_upnum);

			holder.tvUprate = (TextView) convertView
					.findViewById(R.id.tv_uprate);

			convertView.setTag(holder);
		} else {
			// Any failure reading the tag is only logged. The holder stays null and the later try
			// block swallows the resulting exception.
			try {
				holder = (Holder) convertView.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Each bind sets the background explicitly, so a recycled highlighted view loses its
		// highlight at other positions.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#121212"));
			HomeActivity.oldView = convertView;
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);

		// 最后
		double last = 0.0;
		// 开盘价
		double todayOpen = 0.0;
		// 涨跌率
		double rlimit = 0.0;

		// An empty or null last price leaves last at 0.0. A non-numeric one throws from
		// Double.valueOf outside any try.
		if (gpList.get(position).getLast() != null
				&& !"".equals(gpList.get(position).getLast())) {
			last = Double.valueOf(gpList.get(position).getLast());
		}

		 if (gpList.get(position).getOpen() != null
		 && !"".equals(gpList.get(position).getOpen())) {
			 Double.valueOf(gpList.get(position).getOpen());
		 }
		
		 String todayOpenstr = gpList.get(position).getLastClose();
		 
		// The previous close is the base. If it parses to 0, the open price is used when it is
		// present.
		if (todayOpenstr != null && !"".equals(todayOpenstr)) {
			// For example, a previous close of "0" and an open of "98" make 98 the base. An empty
			// previous close leaves the base at 0.0.
			todayOpen = Double.valueOf(gpList.get(position).getLastClose());
			if(todayOpen==0.0 && gpList.get(position).getOpen() != null
					&& !"".equals(gpList.get(position).getOpen())){
				todayOpen = Double.valueOf(gpList.get(position).getOpen());
			}
		}

		// With a base of 0 the rate stays 0.0. This avoids dividing by zero.
		if (todayOpen != 0.0 && !"0.0".equals(todayOpen)) {
			rlimit = AserUtil.myround((last - todayOpen) / todayOpen * 100);
		}

		gpList.get(position).getLast();
		// isUp is a field, so it is overwritten on each bind. With a base of 0, it is 0.
		isUp = todayOpen != 0.0 ? last - todayOpen : 0.0;

		// Both figures pass through AserUtil.myround. For example, a last price of 105 against a
		// base of 100 gives a change of 5 and a rate of 5, before rounding.
		isUp = AserUtil.myround(isUp);
		try {
			if (isUp > 0) {
				int color = Color.parseColor("#d80909");
				holder.tvPrice.setTextColor(color); // 红色
				holder.tvUpnum.setTextColor(color); // 红色
				holder.tvUprate.setTextColor(color); // 红色
			} else if (isUp < 0) {
				int color = Color.parseColor("#50df50");
				holder.tvPrice.setTextColor(color); // 绿色
				holder.tvUpnum.setTextColor(color); // 绿色
				holder.tvUprate.setTextColor(color); // 绿色

			} else {
				int color = Color.parseColor("#ffffff");
				holder.tvPrice.setTextColor(color); // 白色
				holder.tvUpnum.setTextColor(color); // 白色
				holder.tvUprate.setTextColor(color); // 白色

			}

			String code = gpList.get(position).getCode();

			// 名称
			String name = gpList.get(position).getGoodName();

			holder.tvName.setText(name);

			// Doubles are concatenated as Java renders them, so 105 appears as "105.0".
			holder.tvPrice.setText(last + "");

			holder.tvUpnum.setText(isUp + "");

			// A "+" is added only for a rise. A negative rate already carries its own "-".
			if (isUp > 0) {
				holder.tvUprate.setText("+" + rlimit + "%");
			} else {
				holder.tvUprate.setText(rlimit + "%");
			}

			// The row's product code is stored on the inner layout's tag for click handling
			// elsewhere.
			holder.rel_item.setTag(code);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class Holder {
		RelativeLayout rel_item;

		LinearLayout ll_bg;

		TextView tvName;// 名称
		TextView tvPrice;// 价格
		TextView tvUpnum;// 涨跌
		TextView tvUprate;// 涨跌率
	}
}
