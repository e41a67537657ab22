package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mr.Aser.bean.CatalogInfo;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * 行情侧滑菜单：品种目录列表，每行一个分类
 */
public class BehindCataLogListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<CatalogInfo> mList;

	public BehindCataLogListAdapter(Context c, List<CatalogInfo> list) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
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
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_behindmenu, null);
			holder = new Holder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);
			// 目录行没有图标
			holder.iv_icon.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_txt.setText(mList.get(position).getTypeName());
		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_txt;
	}

}
