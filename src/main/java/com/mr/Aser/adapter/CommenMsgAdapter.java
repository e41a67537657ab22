/*
 * Shows Pushcontent messages as ListView rows with a title, a summary and a formatted time, using
 * the advice row layout. Each of the three constructors fetches a LayoutInflater. One also sets
 * the row height, and another sets the message list. getView inflates a row or reuses one through
 * the Holder tag and fixes its height to mHeight. It binds text only when the list holds items.
 * Null titles and summaries become empty strings, and thirteen-character times are cut to ten
 * characters before AserUtil.getStrDateTime formats them.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.bean.Pushcontent;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * 推送消息使用的Adapter
 * 
 */
public class CommenMsgAdapter extends BaseAdapter 
{

	private Context mContext;
	private ListView mListView;
	private LayoutInflater mInflater;
	private List<Pushcontent>mList;
	/**
	 * Fixed row height in pixels. It is 0 unless the height constructor sets it.
	 */
	private int mHeight;
	
	
	public CommenMsgAdapter(Context context) 
	{
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public CommenMsgAdapter(Context context,int height)
	{
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stores one less than the given height, so 101 yields rows 100 pixels tall.
		mHeight = height-1;
	}
	
	public CommenMsgAdapter(Context context,List<Pushcontent>list) 
	{
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
	}
	
	public int getCount() {
		// A null list counts as zero rows.
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the position, not the Pushcontent at that index.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches row child views so lookups happen only for newly inflated rows.
	 */
	private class Holder 
	{
		 TextView app_tv_0;
		 TextView app_tv_1;
		 TextView app_tv_2;
		 ImageView iv_img;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_advice_nopic, null);
			holder = new Holder();
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_title);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_content);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Applied on every call, so recycled rows also get MATCH_PARENT width and mHeight height.
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		// Binding is skipped for a null or empty list, which leaves a row's text as it was.
		if(mList!=null&&mList.size()>0)
		{
			Pushcontent con=mList.get(position);
			String title=con.getTitle();
			title=title==null?"":title;
			// Null title and summary are shown as empty text.
			String summ=con.getSummary();
			summ=summ==null?"":summ;
			holder.app_tv_0.setText(title);
			holder.app_tv_1.setText(summ);
			String time=con.getCreatedate();
			// 毫秒级时间戳截为秒
			if(time!=null&&time.length()==13)
			{
				// For example, 1400000000123 becomes 1400000000. A null time skips this check and
				// reaches getStrDateTime as null, and times of other lengths are passed unchanged.
				time=time.substring(0, 10);
			}
			holder.app_tv_2.setText(AserUtil.getStrDateTime(time));
		}
		return convertView;
	}
	
	

}
