/*
 * Adapts a list of Newdocumentaryinfos entries into broadcast rows showing who acted, the
 * operation type, the exchange name, the content and the creation time. Rows are recycled through
 * a Holder kept in the view tag, and each is forced to mHeight pixels tall. mList comes only from
 * the list constructor and mHeight only from the height constructor; with a null list getCount is
 * 0 and getView is not reached.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.bean.Newdocumentaryinfos;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/** 
 * 最新播报-适配器
 *
 */
@SuppressWarnings("unused")
public class NewdocumentAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Newdocumentaryinfos> mList;
	private int mHeight;
	private ListView mListView;

	
	public NewdocumentAdapter(Context c){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public NewdocumentAdapter(Context c,int height){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Height is kept one pixel below the value passed in.
		mHeight=height-1;
	}
	public NewdocumentAdapter(Context c,List<Newdocumentaryinfos> list) {
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		mList=list;

	}

	@Override
	public int getCount() {
		if (mList!=null) {
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// The position serves as both the item and its id; callers get no Newdocumentaryinfos from
		// here.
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
			LayoutInflater inflater = mInflater;
			convertView = inflater.inflate(R.layout.lv_item_newdocumentaryinfo, null);
			holder = new Holder();
			
			// Holder slots map to named views: slot 0 name, 1 type, 2 group, 3 content, 4 date.
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_name);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_type);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_group);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_content);
			holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_date);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.app_tv_0.setText(mList.get(position).getTruename());
		holder.app_tv_1.setText(mList.get(position).getOprate_type());
		holder.app_tv_2.setText(mList.get(position).getExchange_name());
		holder.app_tv_3.setText(mList.get(position).getContent());		
		// Unlike the texts above, which are shown raw, the creation time is reformatted through
		// AserUtil.getStrDateTime13.
		holder.app_tv_4.setText(AserUtil.getStrDateTime13(mList.get(position).getCreatetime()));
		
		
		//XXX 此处给convertView设置一个固定的高度	
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		return convertView;
	}
	
	/**
	 * Holds the five cells found once per inflated row.
	 */
	private class Holder {
		TextView app_tv_0, app_tv_1, app_tv_2, app_tv_3, app_tv_4;
	}
	
	
	
}
