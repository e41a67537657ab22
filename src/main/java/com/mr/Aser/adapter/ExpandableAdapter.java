/*
 * Shows catalog groups as expandable rows with their products as children, and lets the user add
 * or remove each product from the favourites table held by QuotationDao. Each child row's checkbox
 * image is chosen by isExsit, which looks the product code up in that table. Releasing a touch on
 * an unchecked row starts ThreadGetQuotation and stores the product's type id, code and name in
 * static fields. The thread fills mQuotationList and posts GET_DATA, and mHandler then reads those
 * static fields to insert the row. Releasing a touch on a checked row deletes the code at once.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.DBQuotation;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.Product;
import com.mr.Aser.db.QuotationDao;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.FourGoodsParser;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.HomeActivity;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableAdapter extends BaseExpandableListAdapter {

	ArrayList<CatalogInfo> groups;
	private static Context context;

	private static QuotationDao mDataBase;
	private final static int GET_DATA = 1;

	public static List<GPAndShanghaiG> mQuotationList;
	static String ntypeId;
	static String ncode;
	static String ncodeName;
	/**
	 * Figures computed by mHandler as strings before insertion, e.g. last close 200 and last 210
	 * give last "210.0", upnum "10.0" and uprate taken from AserUtil.myround(5.0).
	 */
	static String last, upnum, uprate;
	/**
	 * Shared with isExsit's callers; each lookup overwrites it, so it only holds the result of the
	 * latest check.
	 */
	private static boolean isexsit;

	private AserApp aserApp;
	private static DBQuotation dbObj;

	// Stores the fetched quotation of the newly selected product in the favourites table
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			double rlimit;
			switch (msg.what) {
			case GET_DATA:
				if (null != mQuotationList && mQuotationList.size() > 0) {
					GPAndShanghaiG g = mQuotationList.get(0);
					// The reference price is the last close. When the last close is 0, the open
					// price is used instead when it is present.
					double nowlast = Double.valueOf(g.getLast());
					double todayOpen = Double.valueOf(g.getLastClose());
					if (todayOpen == 0 && g.getOpen() != null && !"".equals(g.getOpen()))
						todayOpen = Double.valueOf(g.getOpen());
					last = "0";
					upnum = "0";
					uprate = "0";
					last = nowlast + "";

					// A zero reference price gives a rate of 0 and a change of 0 rather than
					// dividing by zero.
					if (todayOpen == 0 || ("0.0").equals(todayOpen)) {
						rlimit = 0;
					} else {
						rlimit = ((nowlast - todayOpen) / todayOpen) * 100;
						rlimit = AserUtil.myround(rlimit);
					}
					double isUp = todayOpen != 0 ? nowlast - todayOpen : 0;
					upnum = isUp + "";
					// Only strings longer than five characters go through AserUtil.myround; "10.0"
					// stays as it is.
					if (upnum.length() > 5) {
						upnum = AserUtil.myround(isUp) + "";
					}
					uprate = rlimit + "";
					// Checking again here means a code that is already stored is not inserted a
					// second time.
					isexsit = isExsit(ncode);
					if (!isexsit) {
						mDataBase.insert(ntypeId, ncode, ncodeName, last,
								upnum, uprate);
					}
					HomeActivity act = new HomeActivity();
					act.refrashMyChoice();
				} else {
					// An empty or null result still stores the product, with all three figures set
					// to "0".
					mDataBase.insert(ntypeId, ncode, ncodeName, "0", "0", "0");
					HomeActivity act = new HomeActivity();
					act.refrashMyChoice();
				}
				break;
			}
		}
	};

	// 填充组数据
	public ExpandableAdapter(Context context, ArrayList<CatalogInfo> groups,
			QuotationDao m) {
		this.groups = groups;
		// Static, so every instance shares the latest context; isExsit depends on it having been
		// set here first.
		ExpandableAdapter.context = context;
		mDataBase = m;
		aserApp = (AserApp) context.getApplicationContext();
	}

	// 添加组数据
	public void setGroupData(ArrayList<CatalogInfo> groups) {
		// Appends to the list given to the constructor rather than replacing it.
		this.groups.addAll(groups);
		notifyDataSetChanged();
	}

	/**
	 * The argument is ignored; this only asks the list to redraw.
	 */
	public void setChildData(List<Product> childs) {
		notifyDataSetChanged();
	}

	// 获取组的子数据
	@Override
	public Product getChild(int groupPosition, int childPosition) {
		if (groups != null) {
			// Only a null groups list gives null; a bad position throws instead.
			return (Product) groups.get(groupPosition).getpList().get(childPosition);
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		RelativeLayout linearLayout = null;
		try {

			final Product product = (Product) getChild(groupPosition,
					childPosition);
			final String code = product.getCode();
			final String codeName = product.getName();
			final String typeId = product.getTypeId();
			Log.d("touch", "typeId" + typeId);

			String text = getChild(groupPosition, childPosition).getName();
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is not reused.
			linearLayout = (RelativeLayout) layoutInflater.inflate(
					R.layout.explv_item_child, null);

			TextView tv = (TextView) linearLayout.findViewById(R.id.childTo);
			tv.setText(text);

			final ImageView imageView = (ImageView) linearLayout
					.findViewById(R.id.imageView01);
			imageView.setImageResource(R.drawable.sel_cbx_gray);
			// The checkbox starts gray and turns blue when the code is already in the table.
			isexsit = isExsit(code);
			if (isexsit)
				imageView.setImageResource(R.drawable.sel_cbx_blue);

			linearLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Storage is checked again at touch time, so the toggle follows the table's
					// current state rather than the state at render time.
					final boolean press = isExsit(code);

					if (arg1.getAction() == MotionEvent.ACTION_UP) {

						if (!press) {

							// A product is added only while the table holds fewer than 7 rows;
							// otherwise a toast reports the limit.
							if (mDataBase.getCount() < 7) {
								new ThreadGetQuotation(code).start();
								ntypeId = typeId;
								ncode = code;
								ncodeName = codeName;
								Log.i("info", "expan: code= " + code);
								imageView
										.setImageResource(R.drawable.sel_cbx_blue);
							} else {
								Toast.makeText(context, "添加自选数量已达到上限",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							mDataBase.delete(code);
							HomeActivity act = new HomeActivity();
							act.refrashMyChoice();
							imageView.setImageResource(R.drawable.sel_cbx_gray);
						}
					}
					// Consuming every event, ACTION_DOWN included, is what makes the later
					// ACTION_UP reach this listener.
					return true;
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return linearLayout;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups != null ? groups.get(groupPosition).getpList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// With no groups list this returns the boxed Integer 0, not a CatalogInfo.
		return groups != null ? groups.get(groupPosition) : 0;
	}

	@Override
	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LinearLayout linearLayout = null;
		try {
			String text = groups.get(groupPosition).getTypeName();
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			linearLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.explv_item_group, null);
			ImageView iv_icon = (ImageView) linearLayout
					.findViewById(R.id.mImageView);
			TextView textView = (TextView) linearLayout
					.findViewById(R.id.textView01);
			textView.setText(text);
			if (isExpanded) {
				iv_icon.setImageResource(R.drawable.expandabelistview_expanded);
			} else {
				iv_icon.setImageResource(R.drawable.expandabelistview_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return linearLayout;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Taps are handled by the row's touch listener, not by list selection.
		return false;
	}

	/**
	 * Opens a fresh QuotationDao on the shared static context and records the fetched row in
	 * dbObj.
	 */
	public static boolean isExsit(String code) {
		QuotationDao mDataBase = new QuotationDao(context);
		dbObj = mDataBase.fetchData(code);
		return dbObj != null;
	}

	/**
	 * Fetches the latest market data for one code off the main thread, then posts GET_DATA so that
	 * the insert and the refresh run in mHandler. If an exception occurs, the list is cleared and
	 * GET_DATA is still posted, so the product is saved with zero figures.
	 */
	class ThreadGetQuotation extends Thread {

		String code;

		public ThreadGetQuotation(String code) {
			this.code = code;
		}

		public void run() {
			super.run();
			try {
				Map<String, String> params00 = new HashMap<String, String>();
				params00.put("code", code);
				// Posts the single code as a form parameter in UTF-8 to the market endpoint under
				// the app's base URL.
				InputStream is0 = NetTool.post(aserApp.getUrl()
						+ "wes/market/getCodesLastMarket.do", params00, "UTF-8");
				mQuotationList = FourGoodsParser.getFourGoods(is0);
				mHandler.sendEmptyMessage(GET_DATA);
			} catch (IOException e) {
				e.printStackTrace();
				mQuotationList = null;
				mHandler.sendEmptyMessage(GET_DATA);
			} catch (Exception e) {
				e.printStackTrace();
				mQuotationList = null;
				mHandler.sendEmptyMessage(GET_DATA);
			}
		}
	}

}
