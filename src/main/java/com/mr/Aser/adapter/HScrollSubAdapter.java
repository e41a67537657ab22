/*
 * Binds GPAndShanghaiG quote records to table rows whose horizontally scrolling parts are kept in
 * step, and opens ChartActivity for a tapped row. Each bind measures the last price against a
 * base, which is the last close, or the open when the last close is zero. From that it derives the
 * change and percent change, colours every value column by the change's sign, and shows the last
 * price wherever bid or ask is zero. Names come from the code-to-name map passed in. Construction
 * also binds PService through the application context, replacing any binding an earlier instance
 * made.
 */
package com.mr.Aser.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.activity.rank.ChartActivity;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.Product;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.view.CHScrollView;
import com.mr.lushangsuo.activity.R;

import java.util.List;
import java.util.Map;

public class HScrollSubAdapter extends BaseAdapter {

	public static boolean isSubMetal = true;
	private int res;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GPAndShanghaiG> gpSubList;
	private List<Product> gpChilds;
	protected List<CHScrollView> mHScrollViews;
	private ListView mListView;
	/**
	 * A field rather than a local, but getView rewrites it for each row, so it only holds the
	 * change of the row bound last.
	 */
	private double isUp = 0;
	private Map<String, String> map;
	private int typeId;
	private ServiceConnection connection;
	/**
	 * Static, so it spans instances: it holds the connection of the adapter constructed last.
	 */
	private static ServiceConnection sBoundConnection;
	/**
	 * Null until onServiceConnected runs, which happens asynchronously after bindService.
	 */
	private PService.mBinder binder;

	public HScrollSubAdapter(int res, Context context, ListView listView,
			List<CHScrollView> hScrollViews, List<GPAndShanghaiG> gpList,
			List<Product> childs, int typeid, Map<String, String> map) {
		this.res = res;
		mContext = context;
		mListView = listView;
		mHScrollViews = hScrollViews;
		gpSubList = gpList;
		gpChilds = childs;
		this.typeId = typeid;
		this.map = map;
		mInflater = LayoutInflater.from(context);
		connection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// 在activity和service 建立连接时，回调
				// 通过强制类型转换拿到service内部类中的方法
				binder = (PService.mBinder) service;
			}
		};
		// The application context keeps the binding from depending on an Activity passed in as
		// context, and the new binding is requested before the earlier one is released.
		context.getApplicationContext().bindService(new Intent(context,PService.class),
				connection, Context.BIND_AUTO_CREATE);
		// Only the newest adapter keeps its connection; the previous one is released.
		if (sBoundConnection != null) {
			context.getApplicationContext().unbindService(sBoundConnection);
		}
		sBoundConnection = connection;
	}

	class ViewHolder {
		private ImageView iv_control;
		private TextView txt1, txt2, txt3, txt10, txt4, txt5, txt6, txt7, txt8,
				txt9, txt44, txt11;

		LinearLayout ll_info, ll_name;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflation and scroll-view registration lock on the context object.
			synchronized (mContext) {
				convertView = mInflater.inflate(res, null);
				addHViews((CHScrollView) convertView
						.findViewById(R.id.item_scroll));
				// 获取控件对象
				holder = new ViewHolder();
				holder.iv_control = (ImageView) convertView
						.findViewById(R.id.iv_control);
				holder.txt1 = (TextView) convertView
						.findViewById(R.id.item_data1);
				holder.txt2 = (TextView) convertView
						.findViewById(R.id.item_data2);
				holder.txt3 = (TextView) convertView
						.findViewById(R.id.item_data3);
				holder.txt44 = (TextView) convertView
						.findViewById(R.id.item_data44);
				holder.txt4 = (TextView) convertView.findViewById(R.id.item_data4);
				holder.txt5 = (TextView) convertView.findViewById(R.id.item_data5);
				holder.txt6 = (TextView) convertView.findViewById(R.id.item_data6);
				holder.txt7 = (TextView) convertView.findViewById(R.id.item_data7);
				holder.txt8 = (TextView) convertView.findViewById(R.id.item_data8);
				holder.txt11 = (TextView) convertView.findViewById(R.id.item_data10);
				holder.txt9 = (TextView) convertView.findViewById(R.id.item_data9);
				holder.txt10 = (TextView) convertView.findViewById(R.id.item_title);
				holder.ll_info = (LinearLayout) convertView
						.findViewById(R.id.ll_info);
				holder.ll_name = (LinearLayout) convertView
						.findViewById(R.id.ll_name);

				// 图标
				holder.iv_control.setVisibility(View.GONE);

				holder.ll_name.setOnClickListener(ClickListener);
				holder.ll_info.setOnClickListener(ClickListener);
				// These tags are set only when a row is inflated; the same values are written
				// again at the end of every bind, for recycled rows.
				holder.ll_name.setTag(position + 1000);
				holder.ll_info.setTag(position);
				// 设置控件集到convertView
				convertView.setTag(holder);

			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Last price, or 0 when the string is null or empty; a non-numeric value makes
		// Double.valueOf throw.
		double data1 = 0;
		if (gpSubList.get(position).getLast() != null
				&& !"".equals(gpSubList.get(position).getLast())) {
			data1 = Double.valueOf(gpSubList.get(position).getLast());
		}

		double todayOpen = 0;

		if (gpSubList.get(position).getOpen() != null
				&& !"".equals(gpSubList.get(position).getOpen())) {
			Double.valueOf(gpSubList.get(position).getOpen());
		}
		// 以昨收为基准，昨收为0时改用开盘价
		String todayOpenstr = gpSubList.get(position).getLastClose();
		// If the last close is null or empty, the base stays 0 even when an open price exists,
		// which later makes both change columns show "--".
		if (todayOpenstr != null && !"".equals(todayOpenstr)) {
			todayOpen = Double.valueOf(gpSubList.get(position).getLastClose());
			if (todayOpen == 0) {
				String tOpen = gpSubList.get(position).getOpen();
				if (tOpen != null && !"".equals(tOpen)) {
					todayOpen = Double.valueOf(tOpen);
				}
			}
		}

		double rlimit = 0;
		// 运算结果 涨跌额 涨跌幅 最高 最低 开盘 昨收 前收
		if (todayOpen != 0 && !"0.0".equals(todayOpen)) {
			rlimit = AserUtil.myround((data1 - todayOpen) / todayOpen * 100);
		}
		String lsClose = gpSubList.get(position).getLastClose();
		final String strLast = gpSubList.get(position).getLast();
		final String strOpen = gpSubList.get(position).getOpen();
		final String code = gpSubList.get(position).getCode();
		final String buy = gpSubList.get(position).getBuy();
		final String sell = gpSubList.get(position).getSell();
		final String high = gpSubList.get(position).getHigh();
		final String low = gpSubList.get(position).getLow();
		String lastSettle = gpSubList.get(position).getLastSettle();

		// 前收减去昨结
		if (lastSettle == null || lastSettle.equals("")
				|| lastSettle.equals("null")) {
			lastSettle = "0";
		}
		if (lsClose == null || lsClose.equals("") || lsClose.equals("null")) {
			lsClose = "0";
		}
		double dlsClose = Double.parseDouble(lsClose);
		double dlsSettle = Double.parseDouble(lastSettle);
		double d = dlsClose - dlsSettle;
		// 涨跌
		int color1 = Color.parseColor("#ffffff");
		// 时间
		String quoteTime = gpSubList.get(position).getQuoteTime();
		quoteTime = AserUtil.getStrTime2(quoteTime);
		// isUp is last minus base, or 0 with no base; its sign picks red, green or white for every
		// value column, while the title keeps its own colour.
		isUp = todayOpen != 0 ? data1 - todayOpen : 0;
		if (isUp > 0) {
			color1 = Color.parseColor("#d80909");
			holder.txt2.setTextColor(color1);
			holder.txt3.setTextColor(color1);
			holder.txt44.setTextColor(color1);
			holder.txt4.setTextColor(color1);
			holder.txt5.setTextColor(color1);
			holder.txt6.setTextColor(color1);
			holder.txt7.setTextColor(color1);
			holder.txt8.setTextColor(color1);
			holder.txt9.setTextColor(color1);
			holder.txt1.setTextColor(color1);
			holder.txt11.setTextColor(color1);
		} else if (isUp < 0) {
			color1 = Color.parseColor("#50df50");
			holder.txt2.setTextColor(color1);
			holder.txt3.setTextColor(color1);
			holder.txt44.setTextColor(color1);
			holder.txt4.setTextColor(color1);
			holder.txt5.setTextColor(color1);
			holder.txt6.setTextColor(color1);
			holder.txt7.setTextColor(color1);
			holder.txt8.setTextColor(color1);
			holder.txt9.setTextColor(color1);
			holder.txt1.setTextColor(color1);
			holder.txt11.setTextColor(color1);
		} else {// 等于0 的时候
			color1 = Color.parseColor("#ffffff");
			holder.txt2.setTextColor(color1);
			holder.txt3.setTextColor(color1);
			holder.txt44.setTextColor(color1);
			holder.txt4.setTextColor(color1);
			holder.txt5.setTextColor(color1);
			holder.txt6.setTextColor(color1);
			holder.txt7.setTextColor(color1);
			holder.txt8.setTextColor(color1);
			holder.txt9.setTextColor(color1);
			holder.txt1.setTextColor(color1);
			holder.txt11.setTextColor(color1);
		}

		// The title is looked up by code in the supplied map, not taken from the record.
		String name = map.get(code);
		holder.txt10.setText(name);

		// Float.valueOf throws if buy or sell is null or non-numeric; a bid that parses to 0, such
		// as "0" or "0.00", makes the column show the last price string instead.
		if (Float.valueOf(buy) != 0.0 && !"0.0".equals(Float.valueOf(buy))
				&& Float.valueOf(buy) != 0.0) {
			holder.txt2.setText(buy);
		} else {
			holder.txt2.setText(strLast);
		}
		if (Float.valueOf(sell) != 0.0 && !"0.0".equals(Float.valueOf(sell))
				&& Float.valueOf(sell) != 0.0) {
			holder.txt3.setText(sell);
		} else {
			holder.txt3.setText(strLast);
		}
		// With no base, both change columns show "--". Otherwise a last price of 98 against a base
		// of 100 gives isUp -2, shown through myround with no sign prefix, and rlimit followed by
		// %; positive values get a leading +.
		if (todayOpen == 0) {
			holder.txt4.setText("--");
			holder.txt44.setText("--");
		} else {
			if (isUp > 0) {
				holder.txt44.setText("+" + AserUtil.myround(isUp));
				holder.txt4.setText("+" + rlimit + "%");
			} else {// 小于等于0 的时候
				holder.txt44.setText(AserUtil.myround(isUp)+"");
				holder.txt4.setText(rlimit + "%");
			}

		}
		holder.txt5.setText(AserUtil.changeData(strOpen));
		holder.txt6.setText(AserUtil.changeData(lsClose));
		holder.txt7.setText(AserUtil.changeData(high));
		holder.txt8.setText(AserUtil.changeData(low));
		holder.txt11.setText(AserUtil.changeData(lastSettle));
		holder.txt9.setText(quoteTime);
		String ldata1 = AserUtil.dToString2(data1);
		holder.txt1.setText(ldata1);
		// Resetting the tags on each bind keeps a recycled row's click target in step with the
		// position it now shows; ll_name gets the position plus 1000, so position 7 is tagged
		// 1007.
		holder.ll_name.setTag(position + 1000);
		holder.ll_info.setTag(position);
		return convertView;
	}

	public void addHViews(final CHScrollView hScrollView) {
		// A new row copies the offset of the last registered scroll view, posted to the list view
		// so that it runs after this bind returns.
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHScrollView scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// 第一次满屏后，向下滑动，有一条数据在开始时未加入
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

	protected View.OnClickListener ClickListener = new View.OnClickListener() {
		// 捕获item中的点击事件
		public void onClick(View v) {
			
			// An ll_name tag such as 1007 comes back to index 7 when AserUtil.sizeOfInt reports 4;
			// ll_info tags are already plain positions.
			int tag = Integer.valueOf(v.getTag().toString());
			if(AserUtil.sizeOfInt(tag)==4){
				tag = tag - 1000;
			}
			Intent it = new Intent(mContext, ChartActivity.class);
			Bundle mBundle = new Bundle();
			// Nothing starts when the list is null or empty; otherwise ChartActivity gets the
			// record, its code, its mapped name and the typeId given to the constructor.
			if (gpSubList != null && gpSubList.size() > 0) {
				String code =  gpSubList.get(tag).getCode();
				String name = map.get(code);
				mBundle.putSerializable("GPAndShanghaiG", gpSubList.get(tag));
				mBundle.putString("code", code);
				mBundle.putString("name", name);
				mBundle.putInt("typeId", typeId);
				it.putExtras(mBundle);
				mContext.startActivity(it);
			}
		}

	};
	@Override
	public int getCount() {
		return (gpSubList != null && gpSubList.size() > 0) ? gpSubList.size()
				: 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for a null or empty list instead of indexing into it.
		return (gpSubList != null && gpSubList.size() > 0) ? gpSubList.get(arg0)
				: null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

}
