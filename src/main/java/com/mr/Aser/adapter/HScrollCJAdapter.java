/*
 * Binds a list of TradeQuery trade records to list rows built from a caller-supplied layout,
 * reusing each row's views through a ViewHolder stored as the row's tag. Each row shows the
 * commodity name found by code in the application's quotation list, the order number, quantity,
 * price, profit or loss and fee, and colours the value columns by the sign of the profit or loss.
 * The click listener turns a view tag back into a list index and opens HistoryDetail with that
 * record.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.activity.rank.HistoryDetail;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.TradeQuery;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class HScrollCJAdapter extends BaseAdapter {

	private int res;
	private Context mContext;
	private LayoutInflater mInflater;
	public List<TradeQuery> mList;
	private AserApp aserApp;
	public List<CatalogInfo> clist;// 分組目錄
	private List<Commodity> comms;

	/**
	 * The context's application object must be an AserApp, or the cast throws ClassCastException;
	 * the quotation list used for name lookups is read once, here.
	 */
	public HScrollCJAdapter(int res, Context c, List<TradeQuery> list) {
		this.res = res;
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		/* 从Application中获取datalist */
		aserApp = (AserApp) mContext.getApplicationContext();
		comms = aserApp.getQuotations();
	}

	class ViewHolder {
		private TextView tv_name, tv_order, tv_price, tv_sxf, tv_count, tv_yk;
		RelativeLayout ll_info;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(res, null);

			// 获取控件对象

			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_order = (TextView) convertView
					.findViewById(R.id.tv_orderNo);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_sxf = (TextView) convertView.findViewById(R.id.tv_sxf);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_yk = (TextView) convertView.findViewById(R.id.tv_yk);
			holder.ll_info = (RelativeLayout) convertView.findViewById(R.id.rl_info);
			// 设置控件集到convertView
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradeQuery mp = mList.get(position);
		String code = mp.getCoi();
		String name = AserUtil.getNameByCode(comms, code);
		holder.tv_name.setText(name);

		holder.tv_order.setText(mp.getTrn());
		holder.tv_count.setText(mp.getQty());
		// Float.valueOf throws if the price or profit string is null or not a number, so every
		// record must carry parseable values for these columns.
		String spr =AserUtil.dToString(Float.valueOf(mp.getPr()));
		holder.tv_price.setText(spr);
		String sl = AserUtil.dToString(Float.valueOf(mp.getLiqpl()));
		holder.tv_yk.setText(sl);
		Double sxf = Double.valueOf(mp.getComm());
		// The fee's sign is flipped for display: a stored -2.5 is shown as its absolute value
		// through dToString2, a stored 3 is shown as "-" followed by dToString's text, and zero
		// goes through dToString2 unchanged.
		if(sxf < 0){
			String ssxf = AserUtil.dToString2(Math.abs(sxf));
			holder.tv_sxf.setText(ssxf);
		}else if(sxf > 0){
			String ssxf = AserUtil.dToString(Float.valueOf(mp.getComm()));
			holder.tv_sxf.setText("-"+ssxf);
		}else if(sxf == 0 ){
			String ssxf = AserUtil.dToString2(sxf);
			holder.tv_sxf.setText(ssxf);
		}

		// 将position保存在itemView的Tag中，以便点击时进行获取
		
		holder.ll_info.setTag(position);
		
		
		// Only the value columns take this colour, while the name keeps its layout colour: profit
		// above zero gives red, below zero the tgreen resource, and exactly zero black.
		float yk =Float.valueOf(mp.getLiqpl());
		int color1 = Color.parseColor("#000000");
		if (yk > 0) {
			color1 = Color.parseColor("#d80909");
		} else if (yk < 0) {
			color1 = mContext.getResources().getColor(R.color.tgreen);
		}
		

		holder.tv_order.setTextColor(color1);
		holder.tv_price.setTextColor(color1);
		holder.tv_sxf.setTextColor(color1);
		holder.tv_count.setTextColor(color1);
		holder.tv_yk.setTextColor(color1);
		
		return convertView;
	}

	protected View.OnClickListener ClickListener = new View.OnClickListener() {
		// 捕获item中的点击事件
		public void onClick(View v) {
			// A tag such as "5m" is cut before its first m, giving "5"; a tag without an m is used
			// whole.
			String t = v.getTag().toString();
			int e = t.indexOf("m");
			if (e != -1) {
				t = t.substring(0, e);
				Log.i("minfo", "t =" + t);
			}
			int tag = Integer.valueOf(t);
			// Tags offset by 1000 are mapped back to positions: if AserUtil.sizeOfInt reports 4
			// for 1003, the index becomes 3.
			if(AserUtil.sizeOfInt(tag)==4){
				tag = tag - 1000;
			}

			Intent it = new Intent(mContext, HistoryDetail.class);
			it.putExtra("Obj", mList.get(tag));
			mContext.startActivity(it);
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
