package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mr.Aser.bean.Dayeconomicindex;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * 本周待公布：每行一天，显示日期和当天的事件数
 */
public class CalendarWeekParentAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Dayeconomicindex> mList;

	public CalendarWeekParentAdapter(Context c, List<Dayeconomicindex> list) {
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
			convertView = mInflater.inflate(R.layout.lv_item_week_parent, null);
			holder = new Holder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Dayeconomicindex day = mList.get(position);
		holder.tv_time.setText(day.getPublishtime());
		// 没有事件的一天解析后 elist 为 null
		int count = day.getElist() != null ? day.getElist().size() : 0;
		holder.tv_count.setText(count + "项");
		return convertView;
	}

	private class Holder {
		TextView tv_time;
		TextView tv_count;
	}

}
