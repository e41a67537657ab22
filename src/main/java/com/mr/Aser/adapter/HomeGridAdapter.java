/*
 * Shows the user's chosen quotations as grid cells, followed by one extra trailing cell that opens
 * SelectMyChoiceActivity when there is a network connection. Each quote cell shows name, last
 * price, change and change rate, coloured by the sign of the change. Tapping it opens
 * ChartActivity with the item's code, type and name. The tapped item's record is also taken from
 * HomeActivity.mchoiceList at the same position. Quote cells carry a ViewHolder tag and the
 * trailing cell does not, and getView uses that difference to decide whether a recycled view can
 * be reused.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.ChartActivity;
import com.mr.Aser.activity.rank.SelectMyChoiceActivity;
import com.mr.Aser.bean.DBQuotation;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.HomeActivity;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Public and read on every call, so replacing it and refreshing the grid changes the cells.
	 * The last index always belongs to the extra cell.
	 */
	public List<DBQuotation> dbQuotationList;

	public HomeGridAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public HomeGridAdapter(Context context, List<DBQuotation> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dbQuotationList = list;
	}

	@Override
	public int getCount() {

		// One more than the list size, for the trailing cell. When the list is null there is only
		// that cell.
		return dbQuotationList != null ? dbQuotationList.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inflates when there is no view, or when the recycled view's kind is wrong. The test is
		// whether it has a ViewHolder tag, compared with whether the extra cell is needed. With 3
		// quotes, position 3 needs the extra cell: a recycled quote cell gives true == true and is
		// re-inflated. A recycled extra cell at position 1 gives false == false and is also
		// re-inflated.
		if (convertView == null
				|| (convertView.getTag() instanceof ViewHolder) == (dbQuotationList == null || position == dbQuotationList.size())) {
			if (dbQuotationList != null && position != dbQuotationList.size()) {
				convertView = mInflater.inflate(R.layout.gv_item_home_mychoice,
						null);

				holder = new ViewHolder();

				holder.ll_mychoiceitem = (LinearLayout) convertView
						.findViewById(R.id.ll_mychoiceitem);

				holder.tv_00 = (TextView) convertView
						.findViewById(R.id.tv_sort_name);
				
				holder.tv_01 = (TextView) convertView.findViewById(R.id.tv_price);
				
				holder.tv_02 = (TextView) convertView.findViewById(R.id.tv_upnum);
				
				holder.tv_03 = (TextView) convertView
						.findViewById(R.id.tv_uprate);

				convertView.setTag(holder);
			} else {
				// 最后一格为“更多”
				convertView = mInflater.inflate(R.layout.gv_item_home_more,
						null);
						
				// The ViewHolderMore is never stored as the tag, which keeps this view's tag null
				// so the check above can tell it from a quote cell.
				ViewHolderMore holderMore = new ViewHolderMore();
				holderMore.ll_more = (LinearLayout) convertView
						.findViewById(R.id.ll_more);
			
				holderMore.ll_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int netState = HttpRequest
								.getNowNetworkState(mContext);

						// A network state of 0 shows a "no network" toast instead of opening the
						// selection screen.
						if (netState == 0) {
							SingleToast.makeText(mContext,
									"当前无网络连接",
									Toast.LENGTH_SHORT);

						} else {
							Intent it = new Intent(mContext,
									SelectMyChoiceActivity.class);
							mContext.startActivity(it);
						}

					}
				});
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (dbQuotationList != null && position != dbQuotationList.size()) {

			holder.tv_00.setText(dbQuotationList.get(position).getName());

			int color = Color.parseColor("#ffffff");
			String num = dbQuotationList.get(position).getUpnum();

			// An empty change gives white. Otherwise any value above 0 is red, and 0 or below is
			// green, so "0" turns green. A null change reaches Float.valueOf and throws.
			if (num == "" || "".equals(num)) {
				color = Color.parseColor("#ffffff");// 白色
			} else {
				if (Float.valueOf(num) > 0) {
					color = Color.parseColor("#d80909");// 红色
				} else {
					color = Color.parseColor("#50df50");// 绿色
				}
			}

			holder.tv_01.setTextColor(color);
			holder.tv_02.setTextColor(color);
			holder.tv_03.setTextColor(color);

			// A last price of exactly "0" is shown as "--". The change and rate below show "-" for
			// "0".
			if (dbQuotationList.get(position).getLast() == "0"|| "0".equals(dbQuotationList.get(position).getLast())) {
				holder.tv_01.setText("--");
			} else {
				holder.tv_01.setText(dbQuotationList.get(position).getLast());
			}

			if (dbQuotationList.get(position).getUpnum() == "0"
					|| "0".equals(dbQuotationList.get(position).getUpnum())) {
				holder.tv_02.setText("-");
			} else {
				holder.tv_02.setText(dbQuotationList.get(position).getUpnum());
			}

			
			if (dbQuotationList.get(position).getUprate() == "0"
					|| "0".equals(dbQuotationList.get(position).getUprate())) {
				holder.tv_03.setText("-");
			} else {
				holder.tv_03
						.setText(dbQuotationList.get(position).getUprate());
			}
			
			holder.ll_mychoiceitem.setTag(dbQuotationList.get(position)
					.getCode());

			// The listener is set again on every bind, so a recycled cell opens the item now at
			// this position. The type must parse as an integer when tapped.
			holder.ll_mychoiceitem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent it = new Intent(mContext,
							ChartActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(
							"GPAndShanghaiG",
							HomeActivity.mchoiceList
									.get(position));
					mBundle.putString("code", dbQuotationList
							.get(position).getCode());
					mBundle.putInt("typeId", Integer
							.valueOf(dbQuotationList
									.get(position).getType()));
					mBundle.putString("name",dbQuotationList
							.get(position).getName());
					// 通过Intent传Bundle
					it.putExtras(mBundle);

					mContext.startActivity(it);
				}
			});

		}

		return convertView;
	}

	class ViewHolder {

		LinearLayout ll_mychoiceitem;

		TextView tv_00;

		TextView tv_01;

		TextView tv_02;

		TextView tv_03;
	}

	class ViewHolderMore {

		LinearLayout ll_more;

	}
}
