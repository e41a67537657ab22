/*
 * Shows one row per open position, with its floating profit or loss computed from the quotations
 * passed in and the contract data kept on AserApp. For each row, getView looks up the commodity by
 * code for the display name and unit, then the matching Quotation for a price, taking the sell or
 * buy quote by direction. Price and profit appear only while SimulateTraderSimpleActivity.sysState
 * is in offTradeList; otherwise both read 0.00. The profit's sign picks one text color for the
 * whole row.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.activity.rank.SimulateTraderSimpleActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.Product;
import com.mr.Aser.bean.Quotation;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.ArrayList;
import java.util.List;

public class HScrollCCAdapter extends BaseAdapter {
	List<MopisitionT> mList;
	private Context mContext;
	private int res;
	private LayoutInflater mInflater;
	/**
	 * nowPrice, ccPrice, yingkui and count are scratch values overwritten for each row in getView,
	 * not state kept per row.
	 */
	private float nowPrice = 0.0f;
	/**
	 * Static; reset to 0 for each row and set when a commodity matches, so an unmatched row uses 0.
	 */
	public static float unit = 0;
	private float ccPrice = 0.0f;
	private float yingkui = 0.0f;
	private ArrayList<Product> products;
	private List<Commodity> comms;
	private List<Quotation> gList;
	private int count = 0;
	private AserApp aserApp;
	/**
	 * Static, and every constructor appends the same three values again. getView only checks
	 * membership, so the repeats do not change its result.
	 */
	private static ArrayList<String> offTradeList = new ArrayList<>();

	public HScrollCCAdapter(int res, Context m, List<MopisitionT> mList,
			List<Quotation> mchoiceList) {
		this.res = res;
		this.mContext = m;
		mInflater = LayoutInflater.from(m);
		this.mList = mList;
		this.aserApp = (AserApp) mContext.getApplicationContext();
		this.products = aserApp.getProducts();
		// Read once at construction; getView matches each row's code against these lists.
		this.comms = this.aserApp.getQuotations();
		this.gList = mchoiceList;
		offTradeList.add("4");
		offTradeList.add("5");
		offTradeList.add("6");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			synchronized (mContext) {
				convertView = mInflater.inflate(res, null);
				holder = new ViewHolder();
				holder.rl_info = (RelativeLayout) convertView
						.findViewById(R.id.rl_info);
				holder.txt1 = (TextView) convertView
						.findViewById(R.id.item_data1);
				holder.txt2 = (TextView) convertView
						.findViewById(R.id.item_data2);
				holder.txt4 = (TextView) convertView
						.findViewById(R.id.item_data4);
				holder.txt5 = (TextView) convertView
						.findViewById(R.id.item_data5);
				holder.txt52 = (TextView) convertView
						.findViewById(R.id.item_data52);
				holder.txt6 = (TextView) convertView
						.findViewById(R.id.item_data6);
				holder.txt7 = (TextView) convertView
						.findViewById(R.id.item_data7);
				holder.txt9 = (TextView) convertView
						.findViewById(R.id.item_data9);
				holder.txt10 = (TextView) convertView
						.findViewById(R.id.item_data10);
				holder.txt11 = (TextView) convertView
						.findViewById(R.id.item_title);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null && mList.size() > 0) {
			MopisitionT mp = mList.get(position);
			String code = mp.getCoi();
			// mCode comes from AserUtil.setSwitch over the product list and is used only in the
			// rl_info tag.
			String mCode = AserUtil.setSwitch(mp.getCoi(), products);
			String name = code;
			unit = 0;
			// Linear search by codeId: the first match supplies the name and the unit from getCts.
			// With no match the raw code serves as the name and unit stays 0, which makes the
			// profit 0.
			if (comms != null && comms.size() > 0) {
				for (int i = 0; i < comms.size(); i++) {
					String c = comms.get(i).getCodeId();
					if (code == c || code.equals(c)) {
						name = comms.get(i).getCodeName();
						unit = Float.valueOf(comms.get(i).getCts());
						break;
					}
				}
			}
			Quotation gp = null;
			nowPrice = 0.0f;
			if (gList != null && gList.size() > 0) {
				for (int j = 0; j < gList.size(); j++) {
					String c = gList.get(j).getCode();
					if (code == c || code.equals(c)) {
						gp = gList.get(j);
						// nowPrice is reset for each row: if no quotation matches, it stays 0.
						nowPrice = Float.valueOf(gList.get(j).getLast());
						break;
					}
				}
			}

			holder.txt11.setText(name);
			String shp = mp.getHp();
			// A blank hold price counts as 0.
			if (shp == null || shp.trim().equals("")) {
				shp = "0";
			}
			ccPrice = Float.valueOf(shp);
			// cqty and ty must be integer strings; a malformed value throws from getView.
			count = Integer.parseInt(mp.getCqty());
			int driection = Integer.valueOf(mp.getTy());
			// Direction 1 is labelled as a buy and valued at the sell quote; any other value is a
			// sell valued at the buy quote. For example, a buy held at 100 with sell quote 102,
			// count 3 and unit 10 gives (102 - 100) * 3 * 10 = 60.
			if (driection == 1) {
				holder.txt1.setText("买入");
				if (gp != null) {
					nowPrice = Float.valueOf(gp.getSell());
				}
				yingkui = (nowPrice - ccPrice) * count * unit;
			} else {
				if (gp != null) {
					nowPrice = Float.valueOf(gp.getBuy());
				}
				holder.txt1.setText("卖出");
				yingkui = (ccPrice - nowPrice) * count * unit;
			}

			holder.txt2.setText(mp.getCqty());
			String spr = mp.getPr();
			if (spr == null || spr.trim().equals("")) {
				spr = "0";
			}
			spr = AserUtil.dToString(Float.valueOf(spr));
			holder.txt4.setText(spr);

			String scp = AserUtil.dToString(ccPrice);
			holder.txt52.setText(scp);
			String spp = AserUtil.dToString(nowPrice);
			String syk = AserUtil.dToString(yingkui);
			// Outside these states the price and profit read 0.00, but yingkui still sets the row
			// color below.
			if (offTradeList.contains(SimulateTraderSimpleActivity.sysState)) {
				holder.txt5.setText(spp);
				holder.txt6.setText(syk);
			} else {
				holder.txt6.setText("0.00");
				holder.txt5.setText("0.00");
			}
			String smr = mp.getMar();
			if (smr != null) {
				if (smr.trim().equals("")) {
				}
			}

			String sp = mp.getStopprofit();
			if (sp == null || sp.trim().equals("")) {
				sp = "0";
			}
			sp = AserUtil.dToString(Float.valueOf(sp));
			holder.txt7.setText(sp);
			String sl = mp.getStoploss();
			if (sl == null || sl.trim().equals("")) {
				sl = "0";
			}
			sl = AserUtil.dToString(Float.valueOf(sl));
			holder.txt9.setText(sl);
			holder.txt10.setText(mp.getOrt());
			// The tag joins the position and mCode with 'm': row 2 gives "2m" followed by mCode.
			holder.rl_info.setTag(position + "m" + mCode);
			int color = Color.parseColor("#000000");
			// Only a positive profit gets the first color; zero and losses use R.color.tgreen.
			if (yingkui > 0) {
				color = Color.parseColor("#d80909");
			} else {
				color = mContext.getResources().getColor(R.color.tgreen);
			}

			holder.txt1.setTextColor(color);
			holder.txt2.setTextColor(color);
			holder.txt4.setTextColor(color);
			holder.txt5.setTextColor(color);
			holder.txt52.setTextColor(color);
			holder.txt6.setTextColor(color);
			holder.txt7.setTextColor(color);
			holder.txt9.setTextColor(color);
			holder.txt10.setTextColor(color);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView txt1;// 类型
		TextView txt2;// 手数
		TextView txt4;
		TextView txt52;// 持仓价
		TextView txt5;// 平仓价
		TextView txt6;// 盈亏
		TextView txt7;// 止赢
		TextView txt9;// 止损
		TextView txt10;// 时间
		TextView txt11;// 标题
		RelativeLayout rl_info;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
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
