/*
 * Lists Commonmessage entries, one per row, each showing a formatted date and the title indented
 * with full-width spaces. Each row is inflated once, its two TextViews are cached in a Holder tag,
 * and it is rebound and resized to mHeight on every getView call.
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

import com.mr.Aser.bean.Commonmessage;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * Aser 信息列表adapter-即时信息
 * 
 */
public class RealTimeNewsListAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Commonmessage> mList;
	private ListView mListView;
	/**
	 * Height applied to every row. Only the height constructor sets it, as the given height minus
	 * one; otherwise it is 0.
	 */
	private int mHeight;

	public RealTimeNewsListAdapter(Context context)
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The only constructor that stores the list. With the others, getCount returns 0, so the
	 * ListView asks for no rows.
	 */
	public RealTimeNewsListAdapter(Context context,List<Commonmessage> list )
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList=list;
	}

	public RealTimeNewsListAdapter(Context context, int height)
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight=height - 1;
	}

	@Override
	public int getCount()
	{

		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{

		return position;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			convertView=mInflater.inflate(R.layout.lv_item_realtime_news, null);
			holder=new Holder();
			holder.time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.content=(TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}
		else
			holder=(Holder) convertView.getTag();
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		// Only the first ten characters of the time string are formatted. A null time, or one
		// shorter than ten characters, throws StringIndexOutOfBoundsException or
		// NullPointerException out of getView.
		String time = mList.get(position).getTime().substring(0, 10);
		holder.time.setText(AserUtil.getStrTime(time));
		holder.content.setText("　　　　"+mList.get(position).getTitle());
		return convertView;
	}

	/**
	 * The row's two TextViews, kept as its tag.
	 */
	private class Holder
	{
		TextView time;
		TextView content;
	}

}
