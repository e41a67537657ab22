/*
 * Shows a list of OrderQueryWT orders as rows of a layout the caller chooses, one row per order,
 * and opens OrderDetail when a row is clicked. The constructor takes the row layout and the order
 * list, and reads the quotation list once from the AserApp application object. getView then looks
 * up each order's display name by its code in that quotation list. Each row's rl_info view holds
 * the row position as its tag, and ClickListener turns that tag back into an index into mList, so
 * the tag format and the list order must stay in step.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.activity.rank.OrderDetail;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class HScrollWTAdapter extends BaseAdapter {
	private int mHeight;
	private Context mContext;
	private LayoutInflater mInflater;
	private AserApp aserApp;
	private int res;
	public List<OrderQueryWT> mList;
	public List<CatalogInfo> clist;
	private List<Commodity> comms;
	private static final int NODATA = 0;
	private static final int GETSUBDATA = 1;
	/**
	 * Keeps the caller's list objects themselves, not copies. comms is read from AserApp only
	 * here, so if AserApp later swaps in a new quotation list, this adapter keeps using the old
	 * one.
	 */
	public HScrollWTAdapter(int res, Context c, List<OrderQueryWT> list,List<CatalogInfo> list2) {
		this.res = res;
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.clist=list2;
		aserApp = (AserApp) mContext.getApplicationContext();
		this.comms = aserApp.getQuotations();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			synchronized (mContext) {
				convertView = mInflater.inflate(res, null);
				mHolder = new ViewHolder();

				mHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				mHolder.tv_orderNo = (TextView) convertView
						.findViewById(R.id.tv_orderNo);
				mHolder.tv_direct = (TextView) convertView
						.findViewById(R.id.tv_direct);
				mHolder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				mHolder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				mHolder.tv_type = (TextView) convertView
						.findViewById(R.id.tv_type);

				mHolder.ll_info = (RelativeLayout) convertView
						.findViewById(R.id.rl_info);
				mHolder.ll_info.setTag(Integer.valueOf(position));

				convertView.setTag(mHolder);
			}
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		if (mList != null && mList.size() > 0) {
			OrderQueryWT mp = mList.get(position);
			String code =mp.getCoi();
			String name=AserUtil.getNameByCode(this.comms, code);
			mHolder.tv_name.setText(name);
			// The type string must be null or a decimal integer, because Integer.valueOf throws on
			// anything else. Null leaves the direction at 0, which blanks the text; 1 shows 买入
			// (buy) and 2 shows 卖出 (sell).
			int driection = 0;
			if (mp.getType() != null)
				driection = Integer.valueOf(mp.getType());
			mHolder.tv_orderNo.setText(mp.getOrderNo());
			if (driection == 1)
				mHolder.tv_direct.setText("买入");
			else if (driection == 2)
				mHolder.tv_direct.setText("卖出");
			else
				mHolder.tv_direct.setText("");
			mHolder.tv_count.setText(mp.getQty());
			String spri=AserUtil.dToString((Float.valueOf(mp.getPri())));
			mHolder.tv_price.setText(spri);
			
			// Code "1" shows 摘牌 and "2" shows 转让. Any other value clears the text, so a recycled
			// row never keeps the label of the order it showed before.
			String sef = mp.getSef();
				if (sef.equals("1"))
					mHolder.tv_type.setText("摘牌");
				else if (sef.equals("2"))
					mHolder.tv_type.setText("转让");
				else
					mHolder.tv_type.setText("");

			// The tag is set again on every bind because a recycled row still holds the position
			// it was first inflated for. The click listener reads this tag as the index into
			// mList.
			mHolder.ll_info.setTag(position);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report NODATA, that is zero rows.
		return (mList != null && mList.size() > 0) ? mList.size() : NODATA;
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_direct;
		TextView tv_price;
		TextView tv_count;
		TextView tv_orderNo;
		TextView tv_type;
		RelativeLayout ll_info;
	}
	/**
	 * Parses the clicked view's tag as an mList index and starts OrderDetail with that order as
	 * "Obj" and the index as "tag". Any text from the first "m" onward is dropped, so "1003m"
	 * becomes 1003. When AserUtil.sizeOfInt returns 4 for the number, 1000 is subtracted, giving
	 * index 3.
	 */
	protected View.OnClickListener ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String t = v.getTag().toString();
			int e = t.indexOf("m");
			if (e != -1)
				t = t.substring(0, e);
			int tag = Integer.valueOf(t);
			if (AserUtil.sizeOfInt(tag) == 4)
				tag -= 1000;
			Intent it = new Intent(mContext, OrderDetail.class);
			it.putExtra("Obj", mList.get(tag));
			it.putExtra("tag", tag);
			mContext.startActivity(it);
		}
	};
}
