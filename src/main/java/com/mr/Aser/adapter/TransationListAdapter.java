package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mr.Aser.bean.Platform;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * 交易委托：交易平台列表，每行平台名称和说明
 */
public class TransationListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Platform> mList;

	public TransationListAdapter(Context c, List<Platform> list) {
		mContext = c;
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
			convertView = mInflater.inflate(R.layout.lv_item_transaction, null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Platform pf = mList.get(position);
		holder.tv_name.setText(pf.getName());
		holder.tv_info.setText(pf.getInfo());
		return convertView;
	}

	private class Holder {
		TextView tv_name;
		TextView tv_info;
	}

}
