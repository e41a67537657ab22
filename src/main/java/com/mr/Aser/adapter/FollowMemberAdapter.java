/*
 * Renders one row per Memberinfo with the member's name, yield rate as a percentage, the product
 * types they deal in, whether they are followed, their dealing text and an avatar. Rows are
 * recycled through a Holder kept in the view tag. getView uses the list, image loader, followed-id
 * string and app object, and only the three-argument constructor sets these.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Memberinfo;
import com.mr.Aser.util.ImageLoader;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class FollowMemberAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private int mHeight;
	private ListView mListView;
	private List<Memberinfo> mList;
	private ImageLoader mImageLoader;
	private String expertids;

	private AserApp aserApp;

	public FollowMemberAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public FollowMemberAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Row height used by getView; the other constructors leave it at 0.
		mHeight = h - 1;
	}

	public FollowMemberAdapter(Context c, List<Memberinfo> list, String expids) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		mImageLoader = ImageLoader.getInstance(mContext);
		this.expertids = expids;
		aserApp = (AserApp)mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Memberinfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_followmember, null);
			holder = new Holder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_00);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_01);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_02);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_03);
			holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_04);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);

		holder.app_tv_0.setText(mList.get(position).getTruename());
		// Float.valueOf throws on a null or non-numeric yield rate.
		float yrate = Float.valueOf(mList.get(position).getYield_rate());
		// The rate is a fraction, so 0.125 is shown as "12.5%".
		holder.app_tv_1.setText(100 * yrate + "%");

		String[] adeptProduts = mList.get(position).getAdept_product()
				.split(",");
		Log.d("info", "produts length>>" + adeptProduts.length);
		String products = "";

		// Map product type codes to their names
		for (int i = 0; i < adeptProduts.length; i++) {
			// Only single-character entries "1" to "4" are mapped, each adding its name and a
			// trailing comma, so "1,3" yields two names ending in a comma; " 2" is skipped for its
			// length.
			if (adeptProduts[i].trim() != null
					&& !"".equals(adeptProduts[i]) && (adeptProduts[i].length() < 2)
					&& Integer.valueOf(adeptProduts[i]) == 1) {
				products += "黄金,";
			} else if ((adeptProduts[i].trim() != null)
					&& !"".equals(adeptProduts[i]) && (adeptProduts[i].length() < 2)
					&& Integer.valueOf(adeptProduts[i]) == 2) {
				products += "白银,";
			} else if ((adeptProduts[i].trim() != null)
					&& !"".equals(adeptProduts[i]) && (adeptProduts[i].length() < 2)
					&& Integer.valueOf(adeptProduts[i]) == 3) {
				products += "外汇,";
			} else if (adeptProduts[i].trim() != null
					&& !"".equals(adeptProduts[i]) && (adeptProduts[i].length() < 2)
					&& Integer.valueOf(adeptProduts[i]) == 4) {
				products += "原油,";
			}
		}
		holder.app_tv_2.setText(products);

		// A member counts as followed when any comma-separated entry equals its id, e.g. "3,7"
		// with id "7".
		String[] exps = expertids.split(",");
		boolean isFollowed = false;
		for (int i = 0; i < exps.length; i++) {
			if (exps[i] == mList.get(position).getId()
					|| exps[i].equals(mList.get(position).getId())) {
				isFollowed = true;
			}
		}
		if (isFollowed) {
			holder.tv_type.setText("已跟单");
		} else {
			holder.tv_type.setText("未跟单");
		}
		
		holder.app_tv_3.setText("擅长：短线");
		holder.app_tv_4.setText(mList.get(position).getDealfunc());
		
		String imageUrl = aserApp.getUrl()
				+ "wes/include/member/image/"
				+ mList.get(position).getHeadurl();
		Log.i("picurl", imageUrl);
		// The placeholder is set first, so a recycled row does not show the previous member's
		// picture while ImageLoader fetches the new one.
		holder.iv_img.setImageResource(R.drawable.touxiang);
		mImageLoader.addTask(imageUrl, holder.iv_img);
		holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}

	private class Holder {
		private ImageView iv_img;
		private TextView app_tv_0, app_tv_1, app_tv_2, app_tv_3, app_tv_4,tv_type;
	}

}
